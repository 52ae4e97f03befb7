/*
 * Empty abstract base that MediaScanner takes as a listener and casts to AlbumScanListener.
 */
package app.media;

public abstract class ScanListener{
}
