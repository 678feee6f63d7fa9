/*
 * Plain holder for one dealer row, with nine String fields, each with a getter and a setter.
 * Nothing is checked or converted. Every field starts null and stays null until its setter is
 * called.
 */
package pelnetro.com.model;

/**
 * One row of the dealer search, as SearchDealerActivity reads it from search_dealer.
 */
public class Dealer {
    /**
     * The id is kept as text like every other field, so any comparison with it is a string
     * comparison, not a numeric one.
     */
    private String user_id;
    private String user_name;
    private String user_mobile;
    private String user_email;
    private String user_city_name;
    private String user_code;
    /**
     * Stored exactly as given; nothing here loads or checks the picture it refers to.
     */
    private String profile_pic;
    /**
     * Both status fields stay raw strings, so code that reads them must compare against the
     * server's exact text.
     */
    private String user_geotag_status;
    private String user_profile_status;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_city_name() {
        return user_city_name;
    }

    public void setUser_city_name(String user_city_name) {
        this.user_city_name = user_city_name;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getUser_geotag_status() {
        return user_geotag_status;
    }

    public void setUser_geotag_status(String user_geotag_status) {
        this.user_geotag_status = user_geotag_status;
    }

    public String getUser_profile_status() {
        return user_profile_status;
    }

    public void setUser_profile_status(String user_profile_status) {
        this.user_profile_status = user_profile_status;
    }
}
