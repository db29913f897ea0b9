/*
 * Callback that receives the file path of the image the user picked.
 */
package app.lantera;

public interface StringResultListener {
    void onResult(String imagePath);
}
