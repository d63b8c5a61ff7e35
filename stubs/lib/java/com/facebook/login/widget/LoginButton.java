// Stand-in for the Facebook Android SDK's com.facebook.login.widget.LoginButton: a button that,
// when clicked, starts a login through LoginManager from its activity (the context it was made
// with) asking for the read permissions set on it.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> readPermissions = new ArrayList<>();

    public LoginButton(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always starts a login here; the SDK's button offers to log out when someone is
                // signed in.
                LoginManager.getInstance().logInWithReadPermissions((Activity) getContext(), readPermissions);
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<>(permissions);
    }
}
