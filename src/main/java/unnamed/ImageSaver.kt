/*
 * Decodes a drawable resource, writes it as a PNG into the public Pictures folder, and hands the
 * file to the media scanner so it appears in the gallery.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File

/** Saves the app's images where the user finds them: the shared Pictures folder, indexed by the media scanner. */
class ImageSaver(private val context: Context) {
    fun saveDrawable(resId: Int) {
        val bitmap = BitmapFactory.decodeResource(context.resources, resId)
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        folder.mkdirs()
        // The entry name plus the current millis, e.g. iv_qw_qr_<millis>.png, so each save makes a
        // new file.
        val file = File(folder, "${context.resources.getResourceEntryName(resId)}_${System.currentTimeMillis()}.png")
        // use closes the stream even if compress throws; PNG is lossless, so the quality of 100 is
        // ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        MediaScannerConnection.scanFile(context, arrayOf(file.path), arrayOf("image/png"), null)
    }
}
