/*
 * Drives the album artwork web search against a local HTTP server that serves a results page with
 * two image tags and the two PNGs they point to. The first test hands that page to the dialog's
 * JavaScript bridge as the web view would after onPageFinished, checks that two result slots show,
 * picks the second image and confirms the album card now draws blue. The second test points the
 * search at a port nothing listens on and expects the no-internet toast.
 * RemoteConfig.imageAttributeNames is saved before each test and restored after it, since both
 * tests overwrite it.
 */
package app.lantera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverix.musicplayer.main.BrowseTest;
import com.lorverix.musicplayer.utils.ArtworkTest;
import com.lorverix.musicplayerduo.R;
import com.sun.net.httpserver.HttpServer;

import app.billing.RemoteConfig;
import device.Device;
import device.FrescoNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The web image search for an album's artwork. The results page and its images come from a server
 * on this machine; the search page reaches the dialog as its web view hands it over.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {FrescoNative.MemoryChunk.class, FrescoNative.Transcoder.class, FrescoNative.Bitmaps.class},
        instrumentedPackages = {"com.facebook.imagepipeline.memory", "com.facebook.imagepipeline.nativecode"})
public class ImageSearchDialogTest {

    private HttpServer server;
    // Base URL of the local server, built once its system-chosen port is known.
    private String site;
    // Request paths in arrival order, so the first test can prove both images were actually
    // fetched.
    private final List<String> served = new ArrayList<>();
    // The RemoteConfig value in force before the test, put back in stopServer.
    private String engine;

    @Before
    public void startServer() throws Exception {
        // Solid 40x40 images of two distinct colours, so the chosen result can be told apart by
        // the pixel it leaves on the album card.
        byte[] red = png(0xDD1111);
        byte[] blue = png(0x1122DD);
        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site = "http://127.0.0.1:" + server.getAddress().getPort();
        // Each image is named only through a data-iurl attribute, the attribute listed in the
        // first test's imageAttributeNames.
        String page = "<html><body><div><img data-iurl=\"" + site + "/red.png\"></div>"
                + "<div><img data-iurl=\"" + site + "/blue.png\"></div></body></html>";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            served.add(path);
            // Any path other than the two images gets the results page, including the /search
            // fetch made later in the test.
            byte[] body = path.equals("/red.png") ? red : path.equals("/blue.png") ? blue : page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", path.endsWith(".png") ? "image/png" : "text/html");
            // The exact length is sent because the whole body is known before writing.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        engine = RemoteConfig.imageAttributeNames;
        Device.setUpWithMusic();
    }

    @After
    public void stopServer() {
        RemoteConfig.imageAttributeNames = engine;
        server.stop(0);
    }

    @Test
    public void searchListsTheImagesAndSetsTheChosenOneOnTheAlbum() throws Exception {
        // The list includes img and data-iurl, the tag and attribute the served page uses for its
        // results.
        RemoteConfig.imageAttributeNames = "w,d1,g,img,data-iurl,n";
        Activity albums = albums();
        Dialog search = openSearch(albums);
        ImageSearchDialog dialog = owner(search);
        ShadowWebView web = shadowOf(dialog.webView);
        // The album's name comes from the music that Device.setUpWithMusic installs; the URL is
        // passed as the message so a failure shows it.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("q=Hill Folk Bluegrass Days&gws_rd=cr"));

        // Robolectric's web view loads nothing, so the test fires onPageFinished itself; the
        // dialog answers by loading a script that calls the HtmlViewer bridge.
        web.getWebViewClient().onPageFinished(dialog.webView, web.getLastLoadedUrl());
        assertTrue(web.getLastLoadedUrl().contains("window.HtmlViewer.showHTML("));
        ((ImageSearchDialog.HtmlBridge) web.getJavascriptInterface("HtmlViewer")).showHTML(get(site + "/search"));
        // Idled twice so that work posted while the first pass runs also completes before the
        // slots are checked.
        Device.idle();
        Device.idle();
        // Two images on the page fill the first two slots; the third stays INVISIBLE.
        assertEquals(View.VISIBLE, search.findViewById(R.id.dialog_gi_work_container_img1).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.dialog_gi_work_container_img2).getVisibility());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.dialog_gi_work_container_img3).getVisibility());

        // Picks the blue image, the second result.
        search.findViewById(R.id.dialog_gi_work_img2).performClick();
        Device.idle();
        Device.idle();

        // Choosing an image closes the search dialog.
        assertFalse(search.isShowing());
        // served is the failure message, listing which paths were requested.
        assertTrue(served.toString(), served.containsAll(List.of("/red.png", "/blue.png")));
        RecyclerView grid = albums.findViewById(R.id.activity_main_recycler_view_base_recyclerViewLayout);
        // The first album card must now draw the chosen artwork.
        SimpleDraweeView card = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fragment_albuns_card_view_img_album);
        // centre masks off alpha, so the blue 0x1122DD compares as the hex string "1122dd".
        assertEquals("1122dd", Integer.toHexString(centre(card)));
        assertEquals("The details were saved", toast());
    }

    @Test
    public void searchWithoutNetworkShowsTheNoInternetMessage() throws Exception {
        int closed;
        // Binding port 0 and closing the socket yields a port that nothing listens on for the rest
        // of the test.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // The second entry becomes a search URL on that closed port, written in reverse character
        // order by StringBuilder.reverse, so the search cannot connect.
        RemoteConfig.imageAttributeNames = "j," + new StringBuilder("http://127.0.0.1:" + closed + "/search?q=").reverse() + ",g,img,data-iurl,n";
        Dialog search = openSearch(albums());
        Device.idle();

        assertEquals("No internet connection", toast());
        // The dialog stays open with no result slots shown.
        assertTrue(search.isShowing());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.dialog_gi_work_container_img1).getVisibility());
    }

    // Launches Main and browses to the albums list.
    private static Activity albums() {
        return BrowseTest.open(Device.launch(), BrowseTest.ALBUMS);
    }

    // Taps the download option of the album's image picker, then picks the showing dialog that has
    // a search button, since getShownDialogs also lists other dialogs.
    private static Dialog openSearch(Activity albums) {
        ArtworkTest.imagePicker(albums).findViewById(R.id.dialog_image_picker_from_download).performClick();
        Device.idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_gi_work_btn_search) != null) return dialog;
        }
        throw new AssertionError("no image search");
    }

    // The dialog object isn't reachable from its window, so it's taken from the search button's
    // click listener, which holds it as owner.
    private static ImageSearchDialog owner(Dialog search) {
        View button = search.findViewById(R.id.dialog_gi_work_btn_search);
        return ((ClickTextListener) shadowOf(button).getOnClickListener()).owner;
    }

    // Reads the whole response body as UTF-8 text, standing in for the HTML a page script would
    // hand over.
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // Encodes a solid image of the given RGB colour as PNG bytes for the server to send.
    private static byte[] png(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 40; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The colour in the middle of an image view once its fade-in, started by the first frame, has run. */
    private static int centre(SimpleDraweeView view) {
        // A bitmap the size of the view, so the centre pixel sits at half width and half height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Device.idle();
        view.draw(new Canvas(bitmap));
        // Alpha is masked off so only the RGB colour is compared.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2) & 0xFFFFFF;
    }

    // Text of the latest toast, or null when none has been shown.
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : Device.texts(ShadowToast.getLatestToast().getView());
    }
}
