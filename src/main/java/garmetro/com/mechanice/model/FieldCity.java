package garmetro.com.mechanice.model;

import java.io.Serializable;

/**
 * The user's city object. Nothing reads its keys; it only has to exist for Gson. Serializable,
 * because CurrentUser holds it.
 */
public class FieldCity implements Serializable {

}
