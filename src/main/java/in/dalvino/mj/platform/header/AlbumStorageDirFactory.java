/*
 * Abstract hook mapping an album name to a storage directory.
 */
package in.dalvino.mj.platform.header;

import java.io.File;

abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
