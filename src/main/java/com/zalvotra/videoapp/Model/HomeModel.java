package com.zalvotra.videoapp.Model;

/**
 * Holds the values for one home-screen item, such as a link, icon, user name, user image, money
 * amount and an integer thumbnail. Only name has a setter, and each getter returns whatever its
 * field holds, which is null or 0 if the field was never assigned.
 */
public class HomeModel {
    private String Link;
    private String App_Name;
    private String Icon;
    private String name;
    private int secondvw_img;
    private String username;
    private String money;
    private String userimage;
    private int thumbnail;

    private int numOfSongs;

    public String getUsername() {
        return username;
    }

    public String getUserimage() {
        return userimage;
    }


    public String getMoney() {
        return money;
    }

    public String getIcon() {
        return Icon;
    }

    public String getLink() {
        return Link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getThumbnail() {
        return thumbnail;
    }

}
