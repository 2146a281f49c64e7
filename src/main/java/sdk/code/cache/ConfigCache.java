/*
 * Holds the SDK's mutable settings: the route-config pull schedule in minutes, where route config
 * is fetched from and saved to, HTTP timeouts, client id, mode, proxy settings and a preset file
 * path. There are two separate sets of timeouts, one for route-config calls and one for the remote
 * identify service. Every member is a plain getter/setter pair with no validation, so a caller
 * reads whatever value was last set. Until a setter runs, int fields read as zero and reference
 * fields read as null.
 */
package sdk.code.cache;

/**
 * Description: Configuration item cache
 */
public class ConfigCache {

    /**
     * pull route config rate
     */
    private int pullRouteConfigFixedDelayInMinutes;

    /**
     * pull route config exception retry rate
     */
    private int pullRouteConfigExceptionRetryDelayInMinutes;

    /**
     * pull route config url
     */
    private String pullRouteConfigUrl;

    /**
     * save route config file path
     */
    private String saveRouteConfigFilePath;

    /**
     * http socket time out
     */
    private int httpSocketTimeoutInMilliseconds;

    /**
     * http connect time out
     */
    private int httpConnectTimeOutInMilliseconds;

    /**
     * http connect request time out
     */
    private int httpConnectionRequestTimeoutInMilliseconds;

    /**
     * init route config level
     */
    private String initRouteConfigLevel;

    /**
     * client id
     */
    private String clientId;

    /**
     * environment mode
     */
    private String mode;

    /**
     * remote identify service url
     */
    private String remoteIdentifyUrl;

    /**
     * http identify socket time out
     */
    private int httpIdentifySocketTimeoutInMilliseconds;

    /**
     * http identify connect time out
     */
    private int httpIdentifyConnectTimeOutInMilliseconds;

    /**
     * http identify connect request time out
     */
    private int httpIdentifyConnectionRequestTimeoutInMilliseconds;

    /**
     * Proxy host name; it stays null until setProxyHost is called, and nothing in this class ties
     * it to the port or scheme.
     */
    private String proxyHost;

    /**
     * Boxed Integer, unlike the other numeric fields, so it can be null when no port was ever set.
     */
    private Integer proxyPort;

    private String proxyScheme;

    /**
     * Kept as given; it is not checked here against saveRouteConfigFilePath or any other path.
     */
    private String presetFilePath;

    /**
     * Delay in minutes between scheduled pulls; reads zero if never set.
     */
    public int getPullRouteConfigFixedDelayInMinutes() {
        return pullRouteConfigFixedDelayInMinutes;
    }

    /**
     * No range check, so zero or negative values are stored exactly as passed.
     */
    public void setPullRouteConfigFixedDelayInMinutes(int pullRouteConfigFixedDelayInMinutes) {
        this.pullRouteConfigFixedDelayInMinutes = pullRouteConfigFixedDelayInMinutes;
    }

    /**
     * Delay in minutes used for the retry after a failed pull; separate from the regular delay
     * above.
     */
    public int getPullRouteConfigExceptionRetryDelayInMinutes() {
        return pullRouteConfigExceptionRetryDelayInMinutes;
    }

    public void setPullRouteConfigExceptionRetryDelayInMinutes(int pullRouteConfigExceptionRetryDelayInMinutes) {
        this.pullRouteConfigExceptionRetryDelayInMinutes = pullRouteConfigExceptionRetryDelayInMinutes;
    }

    public String getPullRouteConfigUrl() {
        return pullRouteConfigUrl;
    }

    public void setPullRouteConfigUrl(String pullRouteConfigUrl) {
        this.pullRouteConfigUrl = pullRouteConfigUrl;
    }

    public String getSaveRouteConfigFilePath() {
        return saveRouteConfigFilePath;
    }

    public void setSaveRouteConfigFilePath(String saveRouteConfigFilePath) {
        this.saveRouteConfigFilePath = saveRouteConfigFilePath;
    }

    /**
     * All three route-config timeouts are in milliseconds, so a 5-second socket timeout is stored
     * as 5000.
     */
    public int getHttpSocketTimeoutInMilliseconds() {
        return httpSocketTimeoutInMilliseconds;
    }

    public void setHttpSocketTimeoutInMilliseconds(int httpSocketTimeoutInMilliseconds) {
        this.httpSocketTimeoutInMilliseconds = httpSocketTimeoutInMilliseconds;
    }

    public int getHttpConnectTimeOutInMilliseconds() {
        return httpConnectTimeOutInMilliseconds;
    }

    public void setHttpConnectTimeOutInMilliseconds(int httpConnectTimeOutInMilliseconds) {
        this.httpConnectTimeOutInMilliseconds = httpConnectTimeOutInMilliseconds;
    }

    public int getHttpConnectionRequestTimeoutInMilliseconds() {
        return httpConnectionRequestTimeoutInMilliseconds;
    }

    public void setHttpConnectionRequestTimeoutInMilliseconds(int httpConnectionRequestTimeoutInMilliseconds) {
        this.httpConnectionRequestTimeoutInMilliseconds = httpConnectionRequestTimeoutInMilliseconds;
    }

    /**
     * A free-form String here; its allowed values are not checked in this class.
     */
    public String getInitRouteConfigLevel() {
        return initRouteConfigLevel;
    }

    public void setInitRouteConfigLevel(String initRouteConfigLevel) {
        this.initRouteConfigLevel = initRouteConfigLevel;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRemoteIdentifyUrl() {
        return remoteIdentifyUrl;
    }

    public void setRemoteIdentifyUrl(String remoteIdentifyUrl) {
        this.remoteIdentifyUrl = remoteIdentifyUrl;
    }

    /**
     * These identify-service timeouts are independent of the route-config ones, so changing one
     * set leaves the other unchanged.
     */
    public int getHttpIdentifySocketTimeoutInMilliseconds() {
        return httpIdentifySocketTimeoutInMilliseconds;
    }

    public void setHttpIdentifySocketTimeoutInMilliseconds(int httpIdentifySocketTimeoutInMilliseconds) {
        this.httpIdentifySocketTimeoutInMilliseconds = httpIdentifySocketTimeoutInMilliseconds;
    }

    public int getHttpIdentifyConnectTimeOutInMilliseconds() {
        return httpIdentifyConnectTimeOutInMilliseconds;
    }

    public void setHttpIdentifyConnectTimeOutInMilliseconds(int httpIdentifyConnectTimeOutInMilliseconds) {
        this.httpIdentifyConnectTimeOutInMilliseconds = httpIdentifyConnectTimeOutInMilliseconds;
    }

    public int getHttpIdentifyConnectionRequestTimeoutInMilliseconds() {
        return httpIdentifyConnectionRequestTimeoutInMilliseconds;
    }

    public void setHttpIdentifyConnectionRequestTimeoutInMilliseconds(int httpIdentifyConnectionRequestTimeoutInMilliseconds) {
        this.httpIdentifyConnectionRequestTimeoutInMilliseconds = httpIdentifyConnectionRequestTimeoutInMilliseconds;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    /**
     * Returns null if setProxyPort was never called, and unboxing that null into an int throws
     * NullPointerException.
     */
    public Integer getProxyPort() {
        return proxyPort;
    }

    /**
     * Takes a primitive int that is autoboxed on assignment, so this setter can never put the
     * field back to null once it has a value.
     */
    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getProxyScheme() {
        return proxyScheme;
    }

    public void setProxyScheme(String proxyScheme) {
        this.proxyScheme = proxyScheme;
    }

    /**
     * The final parameter only stops reassignment inside this method; the stored value is the same
     * reference.
     */
    public void setPresetFilePath(final String presetFilePath) {
        this.presetFilePath = presetFilePath;
    }

    public String getPresetFilePath() {
        return presetFilePath;
    }
}
