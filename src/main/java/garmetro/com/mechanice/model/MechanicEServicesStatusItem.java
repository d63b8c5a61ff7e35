package garmetro.com.mechanice.model;

/**
 * An entry of the general data's service statuses. Nothing reads its keys; it only has to
 * exist for Gson.
 */
public class MechanicEServicesStatusItem{

}
