package config;

/**
 * The app-wide options handed to the dependency graph when it is built. Each module loader gets
 * the builder in applyOptions before build() is called.
 */
public class AppConfig {

    private AppConfig(Builder builder) {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
