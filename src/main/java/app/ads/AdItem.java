/*
 * Plain holder for one ad's name, texts, image URLs and link.
 */
package app.ads;

public class AdItem {
    public String bannerUrl;
    public String description;
    public String iconUrl;
    public String link;
    public String name;
    public String title;
}
