package com.zalvotra.videoapp.Model;

/**
 * Carries one wallet row: an image id and three strings, all passed to the constructor (image
 * first, then adpoint, adrupee, adget) and read back through getters.
 */
public class WalletModel {
    String adpoint;
    String adrupee;
    String adget;
    int image;

    public WalletModel(int image,String adpoint, String adrupee,String adget ) {
        this.adpoint = adpoint;
        this.adrupee = adrupee;
        this.adget=adget;
        this.image=image;
    }

    public String getAdpoint() {
        return adpoint;
    }

    public String getAdrupee() {
        return adrupee;
    }

    public String getAdget(){
        return adget;
    }
    public int getImage(){
        return image;
    }
}
