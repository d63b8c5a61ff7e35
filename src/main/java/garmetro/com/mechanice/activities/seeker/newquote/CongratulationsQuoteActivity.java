/*
 * Shows a confirmation screen once a quote request is made and sends the user back to the main
 * screen. onCreate fills the message from the launching intent when one is given and underlines
 * the home link; the view fields it uses are filled by the ButterKnife binding class. Both
 * clickable views share onClick, which always starts MainActivity and adds a navigation extra only
 * for the request button.
 */
package garmetro.com.mechanice.activities.seeker.newquote;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;

import butterknife.ButterKnife;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.activities.BaseActivity;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.fragments.seeker.jobrequests.MyJobRequestFragment;
import garmetro.com.mechanice.views.MyButton;
import garmetro.com.mechanice.views.MyTextView;

public class CongratulationsQuoteActivity extends BaseActivity {
    MyTextView tvMessage;
    MyButton bMyRequest;
    MyTextView tvHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congratulations_quote);
        ButterKnife.bind(this);
        // The message extra is optional; without it the text view keeps whatever text the layout
        // gives it.
        if (getIntent() != null && getIntent().hasExtra(Constants.JSON_MESSAGE)) {
            tvMessage.setText(getIntent().getStringExtra(Constants.JSON_MESSAGE));
        }
        SpannableString content = new SpannableString(tvHome.getText().toString().trim());
        // The underline spans the whole trimmed text, from 0 to its length; exclusive-exclusive
        // means text inserted later at either edge is not underlined.
        content.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHome.setText(content);
    }

    public void onClick(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // removed instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        switch (v.getId()) {
            case R.id.bMyRequest:
                // The fragment class goes in as a Serializable extra.
                intent.putExtra(Constants.INTENT_NAVIGATE, MyJobRequestFragment.class);
                // falls through: both buttons open the main screen
            case R.id.tvHome:
                startActivity(intent);
                break;
        }
    }
}
