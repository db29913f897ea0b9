/*
 * Shows a dialog where the user types a search term and picks an image from web search results.
 * The picked image is copied to a file and its path goes to a StringResultListener. The first
 * character of RemoteConfig.imageAttributeNames chooses the route. One route runs LoadListTask on
 * a ThreadExecutor. The other loads the results page in an off-screen WebView, whose HTML comes
 * back through HtmlBridge. Both routes end in showResults, which resets currentIndex, slotIndex
 * and imageUrls and starts loadNextImage. loadNextImage fills the image views one URL at a time,
 * passing imageLoadCallback to each load. The comma-separated config fields at indices 1 to 5
 * choose the URL, selector, attribute and WebView client filter.
 */
package app.lantera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.billing.RemoteConfig;
import app.toast.Toaster;

import static com.lorverix.global.utils.AppUtils.logError;
import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.global.utils.StringReverser;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class ImageSearchDialog {
    Activity activity;
    View dialogView;
    WebView webView;
    AsyncTask<Object, Void, ArrayList<String>> searchTask;
    /**
     * Index into imageUrls of the URL being loaded; -1 means no batch has started. loadNextImage
     * increments it before reading it.
     */
    int currentIndex = -1;
    /**
     * Which of the ten image slots gets the next image. showResults resets it to 0, and
     * loadNextImage treats 0 at the end of the list as no image shown.
     */
    int slotIndex = 0;
    ArrayList<String> imageUrls;

    /**
     * Caps how many URLs are parsed, how many are loaded, and how many slots hideImages clears, so
     * slots nine and ten are never cleared by it.
     */
    private static int MAX_IMAGES = 8;
    private AlertDialog dialog;
    private int imageSize = 0;
    private SimpleDraweeView img1;
    private SimpleDraweeView img2;
    private SimpleDraweeView img3;
    private SimpleDraweeView img4;
    private SimpleDraweeView img5;
    private SimpleDraweeView img6;
    private SimpleDraweeView img7;
    private SimpleDraweeView img8;
    private SimpleDraweeView img9;
    private SimpleDraweeView img10;
    private CarvalhoCardView card1;
    private CarvalhoCardView card2;
    private CarvalhoCardView card3;
    private CarvalhoCardView card4;
    private CarvalhoCardView card5;
    private CarvalhoCardView card6;
    private CarvalhoCardView card7;
    private CarvalhoCardView card8;
    private CarvalhoCardView card9;
    private CarvalhoCardView card10;
    private AVLoadingIndicatorView loadingIndicator;
    private ProgressDialog progressDialog;
    /**
     * Passed to every imageLoader.load call in loadNextImage.
     */
    ImageLoader.ImageLoadCallback imageLoadCallback = new GiWorkImageCallback(this);
    ImageLoader imageLoader;

    public ImageSearchDialog(Activity activity, String title, String artist, String album, final StringResultListener listener) {
        AppUtils.setScreenName("GI Work");

        this.activity = activity;
        // Null parts become empty strings before buildTitle combines them into the initial search
        // text.
        title = (title == null) ? "" : title;
        artist = (artist == null) ? "" : artist;
        album = (album == null) ? "" : album;
        title = AppUtils.buildTitle(activity, title, artist, album);

        // The whole build is guarded, including OutOfMemoryError, so a failure is logged and the
        // dialog is never shown.
        try {
            imageLoader = ImageLoader.getInstance(activity.getApplicationContext());



            dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_gi_work, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogView);

            loadingIndicator = (AVLoadingIndicatorView) dialogView.findViewById(R.id.dialog_gi_work_loading);
            // The indicator stays hidden until loadNextImage starts the first image of a batch.
            loadingIndicator.hide();

            ImageButton btnSearch = (ImageButton) dialogView.findViewById(R.id.dialog_gi_work_btn_search);

            final TextView txtSearchWord = (TextView) dialogView.findViewById(R.id.dialog_gi_work_search_text);
            if (title != null) {
                txtSearchWord.setText(title);
            }

            // Pressing Enter in the text field goes through KeyEnterListener, which is given the
            // search button.
            txtSearchWord.setOnKeyListener(new KeyEnterListener(this, btnSearch));

            btnSearch.setOnClickListener(new ClickTextListener(this, txtSearchWord, activity, btnSearch));

            img1 = (SimpleDraweeView) dialogView.findViewById(R.id.dialog_gi_work_img1);
            // Each image view gets a listener bound to a fixed result index, 0 for the first
            // through 9 for the tenth; selectImage uses that index into imageUrls.
            img1.setOnClickListener(new ClickAction0Listener(this, listener));

            img2 = (SimpleDraweeView) dialogView.findViewById(R.id.dialog_gi_work_img2);
            img2.setOnClickListener(new ClickAction1Listener(this, listener));

            img3 = (SimpleDraweeView) dialogView.findViewById(R.id.dialog_gi_work_img3);
            img3.setOnClickListener(new ClickAction2Listener(this, listener));

            img4 = (SimpleDraweeView) dialogView.findViewById(R.id.dialog_gi_work_img4);
            img4.setOnClickListener(new ClickAction3Listener(this, listener));

            img5 = (SimpleDraweeView) dialogView.findViewById(R.id.dialog_gi_work_img5);
            img5.setOnClickListener(new ClickAction4Listener(this, listener));

            img6 = (SimpleDraweeView) dialogView.findViewById(R.id.dialog_gi_work_img6);
            img6.setOnClickListener(new Img6ClickListener(this, listener));

            img7 = (SimpleDraweeView) dialogView.findViewById(R.id.dialog_gi_work_img7);
            img7.setOnClickListener(new Img7ClickListener(this, listener));

            img8 = (SimpleDraweeView) dialogView.findViewById(R.id.dialog_gi_work_img8);
            img8.setOnClickListener(new ClickAction7Listener(this, listener));

            img9 = (SimpleDraweeView) dialogView.findViewById(R.id.dialog_gi_work_img9);
            img9.setOnClickListener(new ClickAction8Listener(this, listener));

            img10 = (SimpleDraweeView) dialogView.findViewById(R.id.dialog_gi_work_img10);
            img10.setOnClickListener(new ClickAction9Listener(this, listener));

            card1 = (CarvalhoCardView) dialogView.findViewById(R.id.dialog_gi_work_card_view_img1);
            card2 = (CarvalhoCardView) dialogView.findViewById(R.id.dialog_gi_work_card_view_img2);
            card3 = (CarvalhoCardView) dialogView.findViewById(R.id.dialog_gi_work_card_view_img3);
            card4 = (CarvalhoCardView) dialogView.findViewById(R.id.dialog_gi_work_card_view_img4);
            card5 = (CarvalhoCardView) dialogView.findViewById(R.id.dialog_gi_work_card_view_img5);
            card6 = (CarvalhoCardView) dialogView.findViewById(R.id.dialog_gi_work_card_view_img6);
            card7 = (CarvalhoCardView) dialogView.findViewById(R.id.dialog_gi_work_card_view_img7);
            card8 = (CarvalhoCardView) dialogView.findViewById(R.id.dialog_gi_work_card_view_img8);
            card9 = (CarvalhoCardView) dialogView.findViewById(R.id.dialog_gi_work_card_view_img9);
            card10= (CarvalhoCardView) dialogView.findViewById(R.id.dialog_gi_work_card_view_img10);


            builder.setCancelable(true);
            // Dismissing by back or an outside tap goes to CancelListener instead of returning a
            // path.
            builder.setOnCancelListener(new CancelListener(this));

            dialog = builder.create();
            dialog.setOnShowListener(new ShowListener(this, btnSearch));

            try {
                // The dialog is skipped for a finishing activity, since showing a window for it
                // can fail.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) { logError(true, e, activity); }

        } catch (OutOfMemoryError | Exception e1) { logError(true, e1, activity); }
    }

    final void loadNextImage() {

        try {
            // Incremented first, so the call made by showResults right after its reset to -1 reads
            // index 0.
            currentIndex++;

            // A null or empty list stops the chain and hides the indicator; this is how
            // showResults(null) ends a failed search.
            if (imageUrls == null || imageUrls.size() == 0) {
                loadingIndicator.smoothToHide();
                return;
            }

            // Reaching the end of the list with no slot used means nothing could be shown, so the
            // user gets the no-image toast.
            if (currentIndex == imageUrls.size() && slotIndex == 0) {
                Toaster.makeInfoToastRes(activity, R.string.dialog_no_image, 0).show();
                loadingIndicator.smoothToHide();
                return;
            }

            if( currentIndex == 0){
                loadingIndicator.smoothToShow();
            }



            // Loads only while the index is inside the list and below MAX_IMAGES. For example,
            // with 12 URLs, indices 0 to 7 load and the call at index 8 just hides the indicator.
            if (currentIndex < imageUrls.size() && currentIndex <= MAX_IMAGES - 1) {

                SimpleDraweeView imageView;
                FrameLayout imageViewCard;

                // slotIndex picks the view and card pair. A value outside 0 to 9 records both
                // counters and the list size to Crashlytics, logs an error and stops the chain.
                if (slotIndex == 0) {
                    imageView = img1;
                    imageViewCard = card1;
                } else if (slotIndex == 1) {
                    imageView = img2;
                    imageViewCard = card2;
                } else if (slotIndex == 2) {
                    imageView = img3;
                    imageViewCard = card3;
                } else if (slotIndex == 3) {
                    imageView = img4;
                    imageViewCard = card4;
                } else if (slotIndex == 4) {
                    imageView = img5;
                    imageViewCard = card5;
                } else if (slotIndex == 5) {
                    imageView = img6;
                    imageViewCard = card6;
                } else if (slotIndex == 6) {
                    imageView = img7;
                    imageViewCard = card7;
                } else if (slotIndex == 7) {
                    imageView = img8;
                    imageViewCard = card8;
                } else if (slotIndex == 8) {
                    imageView = img9;
                    imageViewCard = card9;
                } else if (slotIndex == 9) {
                    imageView = img10;
                    imageViewCard = card10;
                } else {
                    Crashlytics.setString("mLoadNextImage_lastImgUsed", String.valueOf(slotIndex));
                    Crashlytics.setString("mLoadNextImage_IndexAtual", String.valueOf(currentIndex));
                    if (imageUrls != null) {
                        Crashlytics.setString("arraysize", String.valueOf(imageUrls.size()));
                    }
                    logError(true, new Exception("Some problem on load image"), activity);
                    return;
                }
                // Each slot is a square of half the dialog width minus 1.5 card paddings. For
                // example, a width of 1000 px with 16 px padding gives 500 - 24 = 476 px.
                imageSize = (dialogView.getWidth() / 2) - (int) ((activity.getResources().getDimension(R.dimen.padding_entre_cards)) * 1.5);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(imageSize, imageSize);
                param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                param.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                imageView.setLayoutParams(param);
                imageViewCard.setLayoutParams(param);
                // The URL at currentIndex goes into the chosen view, with imageLoadCallback told
                // when the load ends.
                imageLoader.load(imageUrls.get(currentIndex), imageSize, imageView, 50, -1, -1, imageLoadCallback,true);

            } else {
                loadingIndicator.smoothToHide();
            }

        } catch(Exception e){
            logError(true, e, activity);
        }
    }

    final void updateUi() {
        // Posts the no-image message to the UI thread, so it may be called from the background
        // search.
        activity.runOnUiThread(new NoImageMessage(this));
    }

    @SuppressLint("StaticFieldLeak")
    void search(String searchWord, Context context, View btnSearch) {

        // Surrounding spaces are removed, so a term of only spaces counts as empty and gets the
        // no-text toast.
        searchWord = searchWord.trim();

        if (searchWord != null && !searchWord.equals("")) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);
            // The progress dialog is cancelable; showResults dismisses it when results or a
            // failure arrive.
            progressDialog = ProgressDialog.show(context, context.getString(R.string.dialog_Search),
                    context.getString(R.string.dialog_Search_Searching), true);
            progressDialog.setCancelable(true);
            // A leading "j" in the config string selects the task route. Any other value uses the
            // WebView route on the current thread, which must be the UI thread because a WebView
            // is created there.
            if (RemoteConfig.imageAttributeNames.startsWith("j")) {
                // A still-running earlier search is cancelled first; its jsoup steps check
                // isCancelled and return null.
                if (searchTask != null)
                    searchTask.cancel(true);

                searchTask = new LoadListTask(this, context).executeOnExecutor(new ThreadExecutor(this), searchWord);
            } else {
                fetchImageUrls(searchWord, false, context);
            }

        } else {
            Toaster.makeInfoToastRes(context, R.string.dialog_no_text_search, 0).show();
        }
    }

    ArrayList<String> fetchImageUrls(String searchWord, boolean withJsoup, Context context) {

        String filterSearch;
        String remoteUrl = "";

        try {
            String searchWordSanitize = stripSymbols(searchWord);
            // The config is split on commas. Index 2 holds a single letter that picks one of three
            // branches. Index 1 is either "d1", which uses a built-in URL, or a reversed URL
            // prefix. The sanitized term is appended in every branch.
            List<String> imageAttributeNamesArray = new ArrayList<>(Arrays.asList(RemoteConfig.imageAttributeNames.split(",")));

            if (imageAttributeNamesArray.get(2).equals("g")) {
                if (imageAttributeNamesArray.get(1).equals("d1")) { // Remote Url Google
                    remoteUrl = AppUtils.urlScheme + "tps://www.g" + StringReverser.reverseString(AppUtils.remoteEndpoint) + searchWordSanitize + "&gws_rd=cr";
                } else {
                    remoteUrl = StringReverser.reverseString(imageAttributeNamesArray.get(1)) + searchWordSanitize;
                }
                filterSearch = StringReverser.reverseString("/moc.elgoog.www//:sptth");
            } else if (imageAttributeNamesArray.get(2).equals("b")) {
                if (imageAttributeNamesArray.get(1).equals("d1")) { // Remote Url Bing

                    remoteUrl = AppUtils.urlScheme + "tps://www.b" + StringReverser.reverseString(AppUtils.remoteFeed) + searchWordSanitize;
                } else {
                    remoteUrl = StringReverser.reverseString(imageAttributeNamesArray.get(1)) + searchWordSanitize;
                }
                filterSearch = StringReverser.reverseString("/moc.gnib.www//:sptth");
            } else if (imageAttributeNamesArray.get(2).equals("y")) {
                if (imageAttributeNamesArray.get(1).equals("d1")) { // Remote Url Yahoo
                    remoteUrl = AppUtils.urlScheme + "tps://i" + StringReverser.reverseString(AppUtils.remoteService) + searchWordSanitize;
                } else {
                    remoteUrl = StringReverser.reverseString(imageAttributeNamesArray.get(1)) + searchWordSanitize;
                }
                filterSearch = StringReverser.reverseString("/moc.oohay.hcraes.segami//:sptth");
            } else {
                // For an unrecognised letter both remoteUrl and the referrer stay empty.
                filterSearch = "";
            }

            if (withJsoup) {

                Document doc;

                // The jsoup route sends a fixed desktop browser user agent, a 30-second timeout
                // and the referrer from the chosen branch.
                Connection connection = Jsoup.connect(remoteUrl);
                connection.userAgent(StringReverser.reverseString("63.735/irafaS 78.7893.0.08/emorhC )okceG ekil ,LMTHK( 63.735/tiKbeWelppA )46x ;46niW ;0.01 TN swodniW( 0.5/allizoM"));
                connection.timeout(30000);
                connection.referrer(filterSearch);

                doc = connection.get();

                // This route needs searchTask to be set, since cancellation is checked through it
                // after the blocking get.
                if (withJsoup && searchTask.isCancelled()) {
                    return null;
                }

                ArrayList<String> imageUrls = parseImageUrls(withJsoup, doc);
                if (imageUrls != null && imageUrls.size() != 0) {
                    return imageUrls;
                } else {
                   // An empty parse result triggers the no-image message and returns null.
                   updateUi();
                    return null;
                }
            } else {
                // Any WebView from an earlier search is destroyed before a new one is made, so
                // only one page loads at a time.
                if (webView != null)
                    webView.destroy();

                // The page is loaded in a WebView and its HTML is handed back through HtmlBridge
                webView = new WebView(context);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebChromeClient(new WebChromeClient());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                // The page's JavaScript can reach HtmlBridge under the name HtmlViewer; showHTML
                // is where the page HTML comes back.
                webView.addJavascriptInterface(new HtmlBridge(context), "HtmlViewer");
                String filterImage = imageAttributeNamesArray.get(5);
                // Config index 5 is handed to WebViewErrorClient.
                webView.setWebViewClient(new WebViewErrorClient(this, context, filterImage));
                webView.loadUrl(remoteUrl);

                // The WebView route returns at once; results arrive later through
                // HtmlBridge.showHTML.
                return null;
            }

        } catch (Exception e) {
            // A cancelled jsoup search fails quietly with no toast or log.
            if (withJsoup && searchTask.isCancelled()) {
                return null;
            }

            if(e.getMessage() != null){
                // Exceptions are matched by exact class name, so subclasses of these four types
                // take the generic branch below.
                if (e.getClass().getName().equals(UnknownHostException.class.getName()) ||
                        e.getClass().getName().equals(SocketTimeoutException.class.getName()) ||
                        e.getClass().getName().equals(HttpStatusException.class.getName()) ||
                        e.getClass().getName().equals(ConnectException.class.getName())) {

                    activity.runOnUiThread(new NoInternetToast(this));

                    // Of the four network errors, only an HTTP status failure is also logged; the
                    // others only get the no-internet toast.
                    if (!e.getClass().getName().equals(UnknownHostException.class.getName()) &&
                            !e.getClass().getName().equals(SocketTimeoutException.class.getName()) &&
                            !e.getClass().getName().equals(ConnectException.class.getName())) {

                        logError(true, e, context);
                    }

                    return null;

                }else{
                    activity.runOnUiThread(new NoImageToast(this));
                    // A message naming a missing WebView package also brings up
                    // WebViewMissingDialog, shown after the no-image toast.
                    if (e.getMessage().contains("NameNotFoundException: com.google.android.webview") ||
                            e.getMessage().contains("No WebView installed")) {
                        activity.runOnUiThread(new WebViewMissingDialog(this));
                    }
                }
            } else {
                activity.runOnUiThread(new NoImageToast(this));
            }

            logError(true, e, context);

            // Only the WebView route calls showResults(null), which dismisses the progress dialog
            // and ends the image chain; the jsoup route just returns null.
            if (!withJsoup) {
                showResults((ArrayList) null);
            }

            return null;
        }

    }

    private ArrayList<String> parseImageUrls(boolean withJsoup, Document doc) {
        ArrayList<String> images = new ArrayList<>();

        List<String> imageAttributeNamesArray = new ArrayList<>(Arrays.asList(RemoteConfig.imageAttributeNames.split(",")));

        // Config index 3 is the element selector and index 4 the attribute read from each match.
        // For example, values a, a, "" and b give [a, b]. Empty and repeated values are skipped,
        // and collection stops at MAX_IMAGES.
        for (Element element : doc.select(imageAttributeNamesArray.get(3))) {

            if (withJsoup && searchTask.isCancelled()) {
                return null;
            }

            Node imgElem = element;

            String img = imgElem.attr(imageAttributeNamesArray.get(4));
            if (img != null && !img.equals("") && !images.contains(img))
                images.add(img);

            if (images.size() >= MAX_IMAGES)
                break;
        }

        // This method never returns null except when a jsoup search is cancelled.
        return images;

    }

    void showResults(ArrayList<String> imgUrls) {

        try {
            // Failures are ignored here, which covers a progress dialog that was never created.
            progressDialog.dismiss();
        }catch(Exception e){}

        // Views are cleared only if an earlier batch had started, when currentIndex is above -1.
        if (currentIndex > -1)
            hideImages();

        slotIndex = 0;
        currentIndex = -1;
        imageUrls = imgUrls;

        loadNextImage();

    }

    private void hideImages() {

        // Only the first MAX_IMAGES containers are hidden and cleared.
        for (int index = 0; index < MAX_IMAGES; index++) {
            SimpleDraweeView imageView;
            RelativeLayout imageViewContainer;
            if (index == 0) {
                imageViewContainer =(RelativeLayout) dialogView.findViewById(R.id.dialog_gi_work_container_img1);
                imageView = img1;
            } else if (index == 1) {
                imageViewContainer =(RelativeLayout) dialogView.findViewById(R.id.dialog_gi_work_container_img2);
                imageView = img2;
            } else if (index == 2) {
                imageViewContainer =(RelativeLayout) dialogView.findViewById(R.id.dialog_gi_work_container_img3);
                imageView = img3;
            } else if (index == 3) {
                imageViewContainer =(RelativeLayout) dialogView.findViewById(R.id.dialog_gi_work_container_img4);
                imageView = img4;
            } else if (index == 4) {
                imageViewContainer =(RelativeLayout) dialogView.findViewById(R.id.dialog_gi_work_container_img5);
                imageView = img5;
            } else if (index == 5) {
                imageViewContainer =(RelativeLayout) dialogView.findViewById(R.id.dialog_gi_work_container_img6);
                imageView = img6;
            } else if (index == 6) {
                imageViewContainer =(RelativeLayout) dialogView.findViewById(R.id.dialog_gi_work_container_img7);
                imageView = img7;
            } else if (index == 7) {
                imageViewContainer =(RelativeLayout) dialogView.findViewById(R.id.dialog_gi_work_container_img8);
                imageView = img8;
            } else if (index == 8) {
                imageViewContainer =(RelativeLayout) dialogView.findViewById(R.id.dialog_gi_work_container_img9);
                imageView = img9;
            } else if (index == 9) {
                imageViewContainer =(RelativeLayout) dialogView.findViewById(R.id.dialog_gi_work_container_img10);
                imageView = img10;
            } else {
                return;
            }

            imageViewContainer.setVisibility(View.INVISIBLE);

            // A null view is logged, but ImageLoader.clear is still called with it.
            if (imageView == null) {
                logError(true, new Exception("Null drawee, how?"), null);
            }

            ImageLoader.clear(imageView, activity);


        }

    }

    void selectImage(int imageSelected, StringResultListener listener) {

        // Moving the index to the last URL makes any later loadNextImage call step past the end,
        // so no more images load after a pick.
        currentIndex = imageUrls.size()-1;

        // The image at the tapped index is copied to a file, and that file path is what the
        // listener receives.
        String chosenImagePath = imageLoader.copyImageToFile(activity, imageUrls.get(imageSelected), "_EqHDIMc1_", true);
        imageLoader.handleAppEvent(ImageLoader.AppEvent.GiWork);

        if (webView != null)
            webView.destroy();

        listener.onResult(chosenImagePath);
        dialog.dismiss();
    }

    /**
     * Removes each listed symbol but keeps spaces. For example, "AC/DC - Back (Live)" becomes
     * "ACDC  Back Live".
     */
    private String stripSymbols(String str) {
        String strReturn = str.replace("[", "");
        strReturn = strReturn.replace("]", "");
        strReturn = strReturn.replace("(", "");
        strReturn = strReturn.replace(")", "");
        strReturn = strReturn.replace("?", "");
        strReturn = strReturn.replace(":", "");
        strReturn = strReturn.replace("!", "");
        strReturn = strReturn.replace(".", "");
        strReturn = strReturn.replace(",", "");
        strReturn = strReturn.replace(";", "");
        strReturn = strReturn.replace("{", "");
        strReturn = strReturn.replace("}", "");
        strReturn = strReturn.replace("%", "");
        strReturn = strReturn.replace("&", "");
        strReturn = strReturn.replace("*", "");
        strReturn = strReturn.replace("-", "");
        strReturn = strReturn.replace("=", "");
        strReturn = strReturn.replace("$", "");
        strReturn = strReturn.replace("_", "");
        strReturn = strReturn.replace("#", "");
        strReturn = strReturn.replace("+", "");
        strReturn = strReturn.replace("/", "");
        strReturn = strReturn.replace("£", "");
        strReturn = strReturn.replace("¬", "");

        return strReturn;
    }

    class HtmlBridge {
        /**
         * The last list delivered, kept so that a repeat of the same results is not shown twice.
         */
        private ArrayList<String> imageUrls = new ArrayList<>();

        HtmlBridge(Context ctx) {
        }

        /**
         * Called from page JavaScript on a thread other than the UI thread, so parsing and
         * showResults are posted to the UI thread.
         */
        @JavascriptInterface
        public void showHTML(final String content) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    Document doc = Jsoup.parse(content);

                    ArrayList<String> imageUrls = parseImageUrls(false, doc);

                    // Skip callbacks that report the same results again
                    if (ImageSearchDialog.HtmlBridge.this.imageUrls != null && ImageSearchDialog.HtmlBridge.this.imageUrls.size() > 0 &&
                            imageUrls != null && imageUrls.size() > 0 && ImageSearchDialog.HtmlBridge.this.imageUrls.equals(imageUrls)) {
                        return;
                    } else {
                        ImageSearchDialog.HtmlBridge.this.imageUrls = imageUrls;
                        getOuter().showResults(ImageSearchDialog.HtmlBridge.this.imageUrls);

                    }

                }
            });
        }

        /**
         * Gives code inside the anonymous Runnable a way to reach the enclosing dialog.
         */
        final ImageSearchDialog getOuter() {
            return ImageSearchDialog.this;
        }
    }

}
