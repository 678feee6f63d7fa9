package pelnetro.com.server;

/**
 * Endpoint URLs for the server API. Each one is also the APINAME key that QuestionPresenter
 * matches on, so renaming a path changes routing as well as the request target.
 */
public class Constant {


    /**
     * The fields are mutable statics. Changing mainUrl later does not update the derived URLs,
     * because those are built once when the class initialises. The system property
     * pelnetro.api.url, when set, points the app at another server (the stand-in in stubs/).
     */
    public static String mainUrl = System.getProperty("pelnetro.api.url", "https://dealer-portal.example/web/api/");
    public static String Login = mainUrl + "login";
    public static String Dashboard = mainUrl + "dashboard";
    public static String SearchDealer = mainUrl + "search_dealer";
    public static String DealerGeoTag = mainUrl + "dealer_geo_tag";
    public static String GetDealerDetail = mainUrl + "get_dealer_detail";
    public static String GetDistrictStateByPincode = mainUrl + "get_district_state_by_pincode";
    public static String AddDealerImage = mainUrl + "add_dealer_image";
    public static String UpdateDealerProfile = mainUrl + "update_dealer_profile";

}
