package constants;

/**
 * Package names of the apps the result screen shares to directly.
 */
public class SharePackages {
    public static final String instagramPackage = "com.instagram.android";
    public static final String whatsappPackage = "com.whatsapp";
}
