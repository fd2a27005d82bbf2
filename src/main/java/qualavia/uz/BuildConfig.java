package qualavia.uz;

public final class BuildConfig {
  public static final String APPLICATION_ID = "qualavia.uz";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final int VERSION_CODE = 77;

  public static final String VERSION_NAME = "1.34.6";
}
