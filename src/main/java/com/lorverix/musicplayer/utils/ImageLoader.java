/*
 * Loads images into Fresco SimpleDraweeViews and decodes bitmaps through one lazily created
 * instance, whose constructor initializes Fresco with RGB_565 bitmaps and downsampling. Plain
 * loads go through the load overloads into loadInternal, which builds a resized file, http or
 * resource request and then sets up the view's hierarchy and controller. loadBackground picks the
 * background source from stored parameters and sends it down those paths or to loadResource.
 * Blurred loads go through queueLoad, which posts a parameter list to a main-looper Handler whose
 * callback is this class's handleMessage; the list's index order is a contract between the two
 * methods. copyImageToFile copies an image already held in Fresco's disk cache into app storage,
 * and can shrink it.
 */
package com.lorverix.musicplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the Handler.Callback for the Handlers it creates, so blur requests queued by queueLoad
 * come back into handleMessage on the main thread.
 */
public class ImageLoader implements Handler.Callback {

    /**
     * When the loader is disabled, onImageLoaded(true) is still sent even though nothing was loaded.
     */
    public interface ImageLoadCallback {

        void onBitmapLoaded(Bitmap bitmap, String uri);

        /**
         * loadBackground calls this directly, and so does loadInternal when the loader is
         * disabled; for other loads the callback is handed to FadeInImageListener.
         */
        void onImageLoaded(Boolean isSuccess);
    }

    /**
     * When true, loadBackground, loadResource, loadInternal and queueLoad return early without
     * touching the view.
     */
    private boolean disabled = false;

    /**
     * Context from the first getInstance call; it is used for resources, display size, the main
     * looper and the Fresco pipeline.
     */
    Context context;

    /**
     * Created on the main looper with this class as callback, so every message queueLoad sends is
     * handled on the main thread.
     */
    private Handler mainHandler;

    private static ImageLoader instance;

    /**
     * Events passed to handleAppEvent; only some of them clear Fresco's memory caches.
     */
    public enum AppEvent {
        GiWork,
        ChangeImage,
        MainExit,
        FullPExit,
        SkinMExit,
        SkinMChangeBack,
        ViewScroll,
        BlurImage
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Locks the same monitor as the synchronized queueLoad, so building a blur request never
        // overlaps with enqueuing a new one.
        synchronized (this) {
            switch (msg.what) {
                // 20 is the code queueLoad sends, and its list holds url, drawee, size, fade time
                // and resource id at indexes 0 to 4.
                case 20:
                    List<Object> objetos = (List<Object>) msg.obj;
                    // The BlurPostprocessor is built with this loader and attached to whichever
                    // request, file or resource, is built below.
                    BlurPostprocessor blurPost = new BlurPostprocessor(this);
                    ImageRequest imageRequest;

                    // Values ending in "MN" are loaded from the resource id at index 4 instead of a file
                    Boolean isFile = true;
                    try {
                        String testText = objetos.get(0).toString();
                        // Example: "" (queueLoad turns a null url into this) is shorter than 2, so
                        // the resource id is used; "/music/a.jpg" ends in "pg" and loads as a
                        // file.
                        if (testText.length() >= 2) {
                            testText = testText.substring(testText.length() - 2, testText.length());
                        } else {
                            isFile = false;
                        }
                        if (isFile && testText.equals("MN")) {
                            isFile = false;
                        }
                    } catch (Exception e) {
                        // Any failure while reading index 0 also falls back to the resource id.
                        isFile = false;
                    }

                    if (isFile) {
                        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + objetos.get(0)));
                        builder.setPostprocessor(blurPost);
                        builder.setResizeOptions(new ResizeOptions(Integer.parseInt(objetos.get(2).toString()),
                                Integer.parseInt(objetos.get(2).toString())));
                        imageRequest = builder.build();
                    } else {
                        // Index 4 is queueLoad's tagPlaceHolder; it was boxed into the list, so it
                        // is parsed back from its string form.
                        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithResourceId(Integer.parseInt(objetos.get(4).toString()));
                        builder.setPostprocessor(blurPost);
                        builder.setResizeOptions(new ResizeOptions(Integer.parseInt(objetos.get(2).toString()),
                                Integer.parseInt(objetos.get(2).toString())));
                        imageRequest = builder.build();
                    }

                    com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = ((SimpleDraweeView) objetos.get(1)).getHierarchy();
                    // Retry, placeholder and failure layers are cleared so that only the blurred
                    // result shows; the fade length comes from index 3.
                    hierarchy.setRetryImage(null);
                    hierarchy.setPlaceholderImage(null);
                    hierarchy.setFailureImage((Drawable) null);
                    hierarchy.setFadeDuration(Integer.parseInt(objetos.get(3).toString()));

                    // Handing over the view's current controller lets Fresco reuse it instead of
                    // building a new one from scratch.
                    com.facebook.drawee.backends.pipeline.PipelineDraweeController controler = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                            .setOldController(((SimpleDraweeView) objetos.get(1)).getController())
                            .setImageRequest(imageRequest)
                            .setTapToRetryEnabled(false)
                            .build();
                    ((SimpleDraweeView) objetos.get(1))
                            .setController(controler);

                    // BlurImage is one of the events handleAppEvent excludes, so this call never
                    // clears the memory caches.
                    handleAppEvent(ImageLoader.AppEvent.BlurImage);
                    break;
            }
        }

        // Returning true for every message means Handler's own handleMessage never runs for
        // messages routed here.
        return true;
    }

    /**
     * The singleton is created on the first call only. Later calls return it and ignore their
     * context argument.
     */
    public static ImageLoader getInstance(Context context) {
        if (null == instance) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    private ImageLoader(Context context) {
        this.context = context;

        // RGB_565 uses 2 bytes per pixel instead of the 4 that ARGB_8888 uses, and downsampling
        // lets ResizeOptions shrink images while they decode.
        com.facebook.imagepipeline.core.ImagePipelineConfig config = com.facebook.imagepipeline.core.ImagePipelineConfig
                .newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true)
                .build();
        // Fresco is initialized only here, so every Fresco call in this class, including the
        // static clear, depends on getInstance having run first.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(context.getApplicationContext(), config);

        HandlerThread backgroundThread = new HandlerThread("BackThreadFresco");
        // A background looper thread at minimum priority, with this class as callback.
        backgroundThread.setPriority(Thread.MIN_PRIORITY);
        backgroundThread.start();
        new Handler(backgroundThread.getLooper(), this);
        // queueLoad posts to this handler, which keeps all blur setup on the main thread.
        mainHandler = new Handler(this.context.getMainLooper(), this);
    }

    /**
     * Picks the background from the stored parameters. Order: user image file if it exists, then a
     * drawable named "img…", then loadResource. Any exception ends in onImageLoaded(false).
     */
    public void loadBackground(SimpleDraweeView imagemDeFundo
            , final ImageLoader.ImageLoadCallback imageLoadCallback) {

        if (disabled) {
            if (imageLoadCallback != null) {
                imageLoadCallback.onImageLoaded(true);
            }
            return;
        }

        try {
            MusicDatabaseHelper parameterDao = MusicDatabaseHelper.getInstance(context.getApplicationContext());

            String imagePath = parameterDao.getParameter(MusicDatabaseHelper.ParameterKey.PathBackGroundImage);
            // A null or empty setting falls back to the bundled drawable named img_bkg28.
            if (imagePath == null || imagePath.equals("")) {
                imagePath = "img_bkg28";
            }

            String userImagePath = null;
            Boolean isUserImageCreated = false;
            Boolean isThemeBlack = false;

            // Only these three values look up a user image path. If that path is null or empty,
            // imagePath keeps its value and is resolved below as a drawable name, for example
            // img_user.
            if (imagePath.equals("img_user") || imagePath.equals("img_dlc") || imagePath.equals("img_on")) {
                userImagePath = parameterDao.getParameter(MusicDatabaseHelper.ParameterKey.ImageUserURL);
                if (userImagePath != null && !userImagePath.equals("")) {
                    File img = new File(userImagePath);
                    if (img.exists()) {
                        isUserImageCreated = true;
                        try {
                            // Reads the forced black font setting; the value is not applied
                            String blackFont = parameterDao.getParameter(MusicDatabaseHelper.ParameterKey.ForceBlackFont);
                            Boolean.valueOf(blackFont);
                        } catch (Exception ex) {
                        }
                    } else {
                        // A stored path whose file no longer exists falls back to the default
                        // background.
                        imagePath = "img_bkg28";
                    }
                }
            }

            // A user image is sized to the screen's width and height separately, with no fade and
            // no placeholder, service_image_no_cover on failure, and no callback.
            if (isUserImageCreated) {
                // Custom Background
                load(userImagePath
                        , context.getResources().getDisplayMetrics().widthPixels
                        , context.getResources().getDisplayMetrics().heightPixels
                        , imagemDeFundo, 0, -1, R.drawable.service_image_no_cover, null, false, -1);
            } else if (imagePath.substring(0, 3).equals("img")) {
                // Wallpaper Pré-Pronto
                int referenciaArquivo = context.getResources().getIdentifier(imagePath, "drawable", context.getPackageName());
                // A width of -1 makes loadInternal resize to the screen size. An unknown name
                // gives getIdentifier's 0, and a value shorter than 3 characters makes substring
                // throw, which ends in onImageLoaded(false).
                load(referenciaArquivo, -1, imagemDeFundo, 0, -1, -1, null, false);
            } else {
                // Any value that does not start with img is treated as a drawable name and shown
                // as a placeholder.
                loadResource(imagePath, imagemDeFundo);
            }

            // isThemeBlack is still false at this point, so the white branch of applyThemeColors
            // runs.
            applyThemeColors(isThemeBlack);

            // The inner loads get a null callback, so this success only means the requests were
            // set up, not that the image has decoded.
            if (imageLoadCallback != null) {
                imageLoadCallback.onImageLoaded(true);
            }
        } catch (Exception e) {
            if (imageLoadCallback != null) {
                imageLoadCallback.onImageLoaded(false);
            }
        }
    }

    /**
     * Writes theme, hiddenCount, scale and defaultAlpha into static fields of
     * com.lorverix.musicplayer.utils.AppUtils, which is a different class from the imported
     * AppUtils. The black theme stores the white color together with the dark-text opacities, and
     * the white theme does the reverse.
     */
    private void applyThemeColors(Boolean isTemaPreto) {

        if (isTemaPreto) {
            com.lorverix.musicplayer.utils.AppUtils.theme = com.lorverix.musicplayer.utils.AppUtils.ThemeColor.Black;
            com.lorverix.musicplayer.utils.AppUtils.hiddenCount = R.color.global_white;

            TypedValue opacityPrimaryText = new TypedValue();
            // getValue with resolveRefs set to true follows references through to the dimen's
            // float, which getFloat then reads.
            context.getResources().getValue(R.dimen.opacityDarkPrimaryTextWhiteBackGround, opacityPrimaryText, true);
            com.lorverix.musicplayer.utils.AppUtils.scale = opacityPrimaryText.getFloat();

            TypedValue opacitySecundaryText = new TypedValue();
            context.getResources().getValue(R.dimen.opacityDarkSecundaryTextAndEnabledIconsWhiteBackGround, opacitySecundaryText, true);
            com.lorverix.musicplayer.utils.AppUtils.defaultAlpha = opacitySecundaryText.getFloat();

        } else {
            com.lorverix.musicplayer.utils.AppUtils.theme = com.lorverix.musicplayer.utils.AppUtils.ThemeColor.White;
            com.lorverix.musicplayer.utils.AppUtils.hiddenCount = R.color.global_black;

            TypedValue opacityPrimaryText = new TypedValue();
            context.getResources().getValue(R.dimen.opacityWhitePrimaryTextAndEnabledIconsBlackBackGround, opacityPrimaryText, true);
            com.lorverix.musicplayer.utils.AppUtils.scale = opacityPrimaryText.getFloat();

            TypedValue opacitySecundaryText = new TypedValue();
            context.getResources().getValue(R.dimen.opacityWhiteSecundaryTextBlackBackGround, opacitySecundaryText, true);
            com.lorverix.musicplayer.utils.AppUtils.defaultAlpha = opacitySecundaryText.getFloat();
        }
    }

    public void loadResource(String recurso, SimpleDraweeView drawee) {

        if (disabled) {
            return;
        }

        if (drawee == null) {
            AppUtils.logError(true, new Exception("Null drawee, how?"), null);
        }

        // The drawable is looked up by name. An unknown name gives 0, and
        // ContextCompat.getDrawable then throws Resources.NotFoundException, which loadBackground
        // catches.
        int referenciaArquivo = context.getResources().getIdentifier(recurso, "drawable", context.getPackageName());

        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = drawee.getHierarchy();
        // The drawable goes into the placeholder layer instead of being requested through the
        // pipeline; the request below is built from an empty Uri.
        hierarchy.setPlaceholderImage(ContextCompat.getDrawable(context, referenciaArquivo));
        hierarchy.setFailureImage((Drawable) null);
        hierarchy.setRetryImage(null);

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(""))
                .build();
        drawee.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setOldController(drawee.getController())
                .setTapToRetryEnabled(false)
                .setImageRequest(imageRequest)
                .build());
    }

    /**
     * Empties a view by removing its placeholder, failure and retry images and swapping in a
     * request built from an empty Uri. It is static but still needs Fresco to be initialized.
     */
    public static void clear(SimpleDraweeView drawee, Context context) {

        if (drawee == null) {
            return;
        }

        try {
            com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = drawee.getHierarchy();
            hierarchy.setPlaceholderImage(null);
            hierarchy.setFailureImage((Drawable) null);
            hierarchy.setRetryImage(null);

            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(""))
                    .build();
            drawee.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setOldController(drawee.getController())
                    .setImageRequest(imageRequest)
                    .setTapToRetryEnabled(false)
                    .build());
        } catch (Exception ex) {
            // Exceptions are logged and not rethrown, so callers can clear views freely.
            AppUtils.logError(true, ex, context);
        }
    }

    /**
     * Resource id with one size used for both width and height; -1 means screen size, and no retry
     * image is set.
     */
    public void load(int resourceId
            , int imageSizeToBeResize
            , SimpleDraweeView imageView
            , int fadeTime
            , int placeholder
            , int error
            , final ImageLoader.ImageLoadCallback imageLoadCallback
            , boolean isGif) {

        loadInternal(null, resourceId, imageSizeToBeResize, imageSizeToBeResize
                , imageView, fadeTime, placeholder, error, imageLoadCallback, isGif, -1);
    }

    /**
     * File path or http URL with one size used for both sides.
     */
    public void load(String path
            , int imageSizeToBeResize
            , SimpleDraweeView imageView
            , int fadeTime
            , int placeholder
            , int error
            , final ImageLoader.ImageLoadCallback imageLoadCallback
            , boolean isGif) {

        loadInternal(path, -1, imageSizeToBeResize, imageSizeToBeResize
                , imageView, fadeTime, placeholder, error, imageLoadCallback, isGif, -1);
    }

    /**
     * The only overload that passes fallBack, which enables a retry image and tap to retry.
     */
    public void load(String path
            , int largura, int altura
            , SimpleDraweeView imageView
            , int fadeTime, int placeholder
            , int error
            , final ImageLoader.ImageLoadCallback imageLoadCallback
            , boolean isGif
            , int fallBack) {

        loadInternal(path, -1, largura, altura
                , imageView, fadeTime, placeholder, error, imageLoadCallback, isGif, fallBack);
    }

    /**
     * Resource id with separate width and height.
     */
    public void load(int resourceId
            , int largura, int altura
            , SimpleDraweeView imageView
            , int fadeTime, int placeholder
            , int error
            , final ImageLoader.ImageLoadCallback imageLoadCallback
            , boolean isGif) {

        loadInternal(null, resourceId, largura, altura
                , imageView, fadeTime, placeholder, error, imageLoadCallback, isGif, -1);
    }

    /**
     * Builds the request, sets up the view's hierarchy layers and installs a new controller with
     * FadeInImageListener, which receives the callback. It returns as soon as the controller is
     * set, before any image loads.
     */
    private void loadInternal(String path
            , int resourceId
            , int largura, int altura
            , SimpleDraweeView imageView
            , int fadeTime
            , int placeholder
            , int error
            , final ImageLoader.ImageLoadCallback imageLoadCallback
            , boolean isGif
            , int fallBack) {

        if (disabled) {
            if (imageLoadCallback != null) {
                imageLoadCallback.onImageLoaded(true);
            }
            return;
        }

        ImageRequest imageRequest = null;

        // Only width is checked: a largura of -1 means screen size, whatever altura holds.
        if (largura == -1) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

            // Non-positive display sizes are logged with their value and clamped to 1, because
            // ResizeOptions needs positive sides.
            if (screenWidth <= 0) {
                Crashlytics.setInt("fullScreenWidht", screenWidth);
                AppUtils.logError(true, new Exception("Invalid Resize Option"), context);
                screenWidth = 1;
            }
            if (screenHeight <= 0) {
                Crashlytics.setInt("fullScreenHeight", screenHeight);
                AppUtils.logError(true, new Exception("Invalid Resize Option"), context);
                screenHeight = 1;
            }

            if (path != null) {
                ImageRequestBuilder imageRequestBuilder;
                if(path.startsWith("http")) {
                    imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path));
                } else {
                    imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + path));
                }
                imageRequestBuilder.setResizeOptions(new ResizeOptions(screenWidth, screenHeight));
                imageRequest = imageRequestBuilder.build();
            } else {
                ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithResourceId(resourceId);
                imageRequestBuilder.setResizeOptions(new ResizeOptions(screenWidth, screenHeight));
                imageRequest = imageRequestBuilder.build();
            }
        } else {
            if (path != null) {
                ImageRequestBuilder imageRequestBuilder;
                if(path.startsWith("http")) {
                    imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path));
                } else {
                    imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + path));
                }
                imageRequestBuilder.setResizeOptions(new ResizeOptions(largura, altura));
                imageRequest = imageRequestBuilder.build();
            } else {
                ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithResourceId(resourceId);
                imageRequestBuilder.setResizeOptions(new ResizeOptions(largura, altura));
                imageRequest = imageRequestBuilder.build();
            }
        }

        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // The actual image and every layer set below use CENTER_CROP.
        hierarchy.setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        // A value of -1 for placeholder, error or fallBack leaves that layer empty; any other
        // value is a drawable id.
        if (placeholder != -1) {
            hierarchy.setPlaceholderImage(ContextCompat.getDrawable(context, placeholder), com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            hierarchy.setPlaceholderImage(null);
        }
        hierarchy.setFadeDuration(fadeTime);
        if (error != -1) {
            // If loading the error drawable throws or runs out of memory, the failure layer keeps
            // whatever this view's hierarchy already held.
            try {
                hierarchy.setFailureImage(ContextCompat.getDrawable(context, error), com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
            } catch (Exception ex) {

            } catch (OutOfMemoryError ex) {

            }
        } else {
            hierarchy.setFailureImage((Drawable) null);
        }
        if (fallBack != -1) {
            hierarchy.setRetryImage(ContextCompat.getDrawable(context, fallBack), com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            hierarchy.setRetryImage(null);
        }

        // The load result reaches the caller through FadeInImageListener, which gets the callback,
        // the view and the isGif flag.
        FadeInImageListener controllerListener = new FadeInImageListener(this, isGif, imageView, imageLoadCallback);

        // View.onVisibilityAggregated exists only from API 24, so the call is guarded by SDK
        // level.
        if (Build.VERSION.SDK_INT >= 24) {
            imageView.onVisibilityAggregated(true);
        }

        com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder genericDraweeControllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
        genericDraweeControllerBuilder.setControllerListener(controllerListener);
        genericDraweeControllerBuilder.setOldController(imageView.getController());
        genericDraweeControllerBuilder.setImageRequest(imageRequest);
        // Tap to retry is on only when a retry image was set above.
        if (fallBack != -1) {
            genericDraweeControllerBuilder.setTapToRetryEnabled(true);
        } else {
            genericDraweeControllerBuilder.setTapToRetryEnabled(false);
        }

        imageView.setController(genericDraweeControllerBuilder.build());
    }

    /**
     * Decodes a file into a bitmap without any view. A size of -1 decodes at full size; any other
     * value asks for a square resize with progressive rendering, so 512 gives about 512x512.
     */
    public void fetchBitmap(String absolutePathToAudioFile, int tamanhoParaRedimensionar
            , final ImageLoader.ImageLoadCallback imageLoadCallback
            , String identificadorParaRetorno) {

        Uri uri = Uri.parse("file://" + absolutePathToAudioFile);
        ImageRequest imageRequest;

        if (tamanhoParaRedimensionar == -1) {
                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
                imageRequest = builder.build();
        } else {
                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
                builder.setProgressiveRenderingEnabled(true);
                builder.setResizeOptions(new ResizeOptions(tamanhoParaRedimensionar, tamanhoParaRedimensionar));
                imageRequest = builder.build();
        }

        BitmapCallbackSubscriber subscriber = new BitmapCallbackSubscriber(this, imageLoadCallback,identificadorParaRetorno);

        // CallerThreadExecutor runs the subscriber on whichever thread the pipeline delivers the
        // result, which is not necessarily the main thread.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context).subscribe(subscriber, com.facebook.common.executors.CallerThreadExecutor.getInstance());
    }

    /**
     * Clears Fresco's memory caches for GiWork, ChangeImage, SkinMExit and SkinMChangeBack; the
     * other four events leave the caches intact.
     */
    public void handleAppEvent(ImageLoader.AppEvent event) {

        if (!event.equals(AppEvent.MainExit)
                && !event.equals(AppEvent.FullPExit)
                && !event.equals(AppEvent.ViewScroll)
                && !event.equals(AppEvent.BlurImage)) {

            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    public synchronized void queueLoad(String url, SimpleDraweeView draweeView, int newSize, int fadeTime,
                          int tagPlaceHolder) {

        if (disabled) {
            return;
        }

        if (draweeView == null) {
            AppUtils.logError(true, new Exception("My: Null Drawee"), context);
            return;
        }

        // A null url becomes empty, which handleMessage treats as a resource load using
        // tagPlaceHolder.
        if (url == null) {
            url = "";
        }

        // handleMessage reads the values by index in this insertion order: url, view, size, fade,
        // resource id.
        List<Object> parameters = new ArrayList<>();
        parameters.add(url);
        parameters.add(draweeView);
        parameters.add(newSize);
        parameters.add(fadeTime);
        parameters.add(tagPlaceHolder);

        // Only the latest request stays queued
        int MSG_BLUR_GENERIC = 20;
        // Removes every pending message and runnable on mainHandler, not just earlier blur
        // requests. Three calls made before the main thread runs leave only the third.
        mainHandler.removeCallbacksAndMessages(null);
        // sendToTarget puts the message on the main looper, so the view is set up after this
        // method returns.
        Message message = Message.obtain(mainHandler, MSG_BLUR_GENERIC, parameters);
        message.sendToTarget();
    }

    /**
     * Copies an image from Fresco's main disk cache into the app's external files dir under
     * fileName and returns its path. It returns null on a cache miss or any failure, and it never
     * downloads.
     */
    public String copyImageToFile(Activity activity, String urlFile
            , String fileName, boolean resizeImage) {

        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(urlFile));

            // The key is derived from the URL the same way the pipeline keys encoded images, so it
            // only matches if the same URL was fetched earlier.
            com.facebook.cache.common.CacheKey cacheKey = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, activity);

            boolean isInCache = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
            if (isInCache) {
                BinaryResource resource = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                if (resource == null) {
                    // The toast is shown only while the activity is still running.
                    if (activity != null && !((Activity)activity).isFinishing()) {
                        app.toast.Toaster.makeInfoToastRes(activity, R.string.msg_img_not_get, 0).show();
                    }
                    return null;
                }
                File localFile = ((FileBinaryResource) resource).getFile();

                fis = new FileInputStream(localFile);
                File file = new File(activity.getExternalFilesDir(null), fileName);

                // An existing file with the same name is replaced.
                if (file.exists()) {
                    file.delete();
                }

                fos = new FileOutputStream(file);

                inputChannel = fis.getChannel();
                outputChannel = fos.getChannel();
                // Copies the whole cached file in one channel transfer from offset 0.
                inputChannel.transferTo(0, inputChannel.size(), outputChannel);

                //SHRINK SIZE THE IMAGE
                if (resizeImage && file.length() / 1024 > 200) {

                    // Shrinks only when the file is over 200 KB: 300,000 bytes gives 292 and
                    // resizes, while 204,800 gives exactly 200 and does not. The square side is
                    // the screen width minus four side margins, so 1080 − 4×24 = 984.
                    int mImageSquareSize = activity.getResources().getDisplayMetrics().widthPixels -
                            (((int) activity.getResources().getDimension(R.dimen.full_player_espaco_lateral_capa)) * 4);

                    String newImagePath = AppUtils.saveResizedImage(file.getPath()
                            , mImageSquareSize, mImageSquareSize, "_RESIZE_TEMP", activity);
                    // On success the resized file replaces the copy by rename; if saveResizedImage
                    // returns null, the unresized copy is kept.
                    if (newImagePath != null) {
                        if (file.exists()) {
                            file.delete();
                        }
                        new File(newImagePath).renameTo(file);
                    }
                }

                // The URL and file length are logged before returning null.
                if (!file.exists() || file.getPath() == null) {
                    app.toast.Toaster.makeInfoToastRes(activity, R.string.dialog_Impossible_Edit_Metadata, 0).show();
                    Crashlytics.setString("UrlFileWeb", String.valueOf(urlFile));
                    Crashlytics.setString("arquivolength-bytes", String.valueOf(file.length()));
                    AppUtils.logError(true, new Exception("Null setImageInFile"), activity);
                    return null;
                }

                return file.getPath();
            } else {
                if (activity != null && !((Activity)activity).isFinishing()) {
                    app.toast.Toaster.makeInfoToastRes(activity, R.string.msg_img_not_get, 0).show();
                }
                return null;
            }
        } catch (Exception e) {
            Crashlytics.setString("UrlFileWeb", String.valueOf(urlFile));
            AppUtils.logError(true, e, activity);

            return null;
        } finally {
            // Each close has its own try, so a stream or channel left null by an early return or
            // exception does not stop the others from closing.
            try {
                fis.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
            try {
                inputChannel.close();
            } catch (Exception e) {
            }
            try {
                outputChannel.close();
            } catch (Exception e) {
            }
        }
    }
}
