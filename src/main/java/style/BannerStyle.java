package style;

/**
 * Indicator styles for the banner's setStyle.
 */
public final class BannerStyle {

    /** Dots at the bottom, one per image, the current one highlighted. */
    public static final int DEFAULT = 1;

    private BannerStyle() {
    }
}
