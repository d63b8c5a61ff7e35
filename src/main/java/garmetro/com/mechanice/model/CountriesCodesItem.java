package garmetro.com.mechanice.model;

/**
 * An entry of the general data's country codes. Nothing reads its keys; it only has to exist
 * for Gson.
 */
public class CountriesCodesItem{

}
