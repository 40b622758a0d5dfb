/*
 * The stages a recommended game moves through, from not downloaded to installed.
 */
package welteVan.extension;

public enum DownloadStatus {
    DOWNLOAD_NONE,
    DOWNLOAD_STARTED,
    DOWNLOAD_FINISHED,
    DOWNLOAD_INSTALLED,
}
