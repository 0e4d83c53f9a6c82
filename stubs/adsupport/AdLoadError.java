/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package adsupport;

/** Why an ad did not load. */
public final class AdLoadError {
    /**
     * Keeps only a message; the SDK's ad errors also carry a code and a domain.
     */
    private final String message;

    public AdLoadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
