/*
 * Finds a cover image for each folder row away from the main thread and hands the result back to
 * the UI. loadImage records in mMapaImagens which folder id a view was last asked to show, then
 * posts message 10 to a low-priority HandlerThread. On that thread handleMessage calls resolveArt,
 * which tries these sources in turn: a saved picture, the cached database row, MediaStore album
 * art, the first video and an image file in the folder. It then posts message 20 to a main-looper
 * handler. Both handlers share this one callback, so msg.what alone decides which thread's work
 * runs. Each stage drops the request if the view now maps to a different id, and release stops the
 * background thread.
 */
package app.folders;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.billing.AppSettings;

import com.lorverix.global.database.MusicDatabaseHelper;
import com.lorverix.musicplayer.utils.ImageCacheLoader;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayer.utils.ImageType;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayerduo.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FolderImageLoader implements Handler.Callback
{

    /**
     * Pixel size passed to settings.load when the found image is drawn.
     */
    private int imagemTamanho;
    private Handler handlerBase=null;
    private Handler bitmapHandler;
    private Context context;
    private HandlerThread back;
    /**
     * Maps each view to the folder id most recently requested for it, so stale requests for
     * recycled views can be detected. It is written by loadImage and read on both handler threads,
     * so every access locks on the map itself.
     */
    private HashMap<SimpleDraweeView, Integer> mMapaImagens=new HashMap<SimpleDraweeView, Integer>();
    private ImageLoader settings;
    /**
     * Overwritten on every loadImage call, so pending requests use whichever cache and album map
     * arrived last. volatile lets the background thread see the latest values.
     */
    private volatile ImageCacheLoader imageCache;
    private volatile com.google.common.collect.Multimap<String, String> lTodosAlbuns;
    private AppSettings pref;
    private MusicDatabaseHelper db;


    public FolderImageLoader(Context context, int imagemTamanho, ImageLoader settings)
    {
        this.context=context;
        this.imagemTamanho=imagemTamanho;
        this.settings=settings;
        this.pref= AppSettings.getInstance(context);
        db=MusicDatabaseHelper.getInstance(context);
    }

    /**
     * The map entry is stored before the message is posted, so the id check in message 10 sees it.
     * The thread and both handlers are created lazily on the first call, and again after release
     * has nulled them.
     */
    public void loadImage(ImageCacheLoader imageCache, SimpleDraweeView imagem, int idPasta, String nomePasta, String pastaUri, com.google.common.collect.Multimap<String, String> lAlbuns)
    {
        this.lTodosAlbuns=lAlbuns;
        this.imageCache=imageCache;
        synchronized (mMapaImagens) {
            mMapaImagens.put(imagem, idPasta);
        }
        // Payload order is id, view, folder name, folder path; handleMessage reads these by index,
        // so the order must not change.
        List mensagem=new ArrayList<>();
        mensagem.add(idPasta);
        mensagem.add(imagem);
        mensagem.add(nomePasta);
        mensagem.add(pastaUri);

        try {
            if (back==null)
            {
                //Cria Thread separada para controlar processos em background
                back = new HandlerThread("BackThreadPasta");
                // Minimum priority keeps disk and MediaStore queries from competing with UI work.
                back.setPriority(Thread.MIN_PRIORITY);
                back.start();
            }

            if (bitmapHandler==null) {
                // Handler on the main looper, used only to deliver results (message 10's reply,
                // code 20) so views are touched on the UI thread.
                bitmapHandler=new Handler(context.getMainLooper(), this);
            }
            if (handlerBase==null){
                handlerBase=new Handler(back.getLooper(), this);
            }

            // Code 10 runs resolveArt on the background looper.
            Message.obtain(handlerBase, 10, mensagem).sendToTarget();

        } catch (Exception e){
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                List lPC=(List)msg.obj;
                SimpleDraweeView img=(SimpleDraweeView)lPC.get(1);
                if (img==null){
                    com.lorverix.global.utils.AppUtils.logError(true, new Exception("Null Pastas ImageView"), context);
                    break;
                }
                Object idItem=lPC.get(0);
                if (idItem==null ){
                    com.lorverix.global.utils.AppUtils.logError(true, new Exception("Null Pastas idItem"), context);
                    break;
                }
                if (mMapaImagens==null){
                    com.lorverix.global.utils.AppUtils.logError(true, new Exception("Null Pastas mMapaImagens"), context);
                    break;
                }
                //So processa se a imagem ainda pertence a este item
                Integer idAtual;
                synchronized (mMapaImagens) {
                    idAtual=mMapaImagens.get(img);
                }
                // Example: a view is bound to folder 5 and then rebound to folder 9 before the
                // thread gets to it. The map now holds 9, so the request for 5 is skipped without
                // any work.
                if (idAtual!=null && idAtual.equals(idItem)) {
                    resolveArt((Integer)idItem, img, (String)lPC.get(2), (String)lPC.get(3));
                }
                break;
            case 20:
                List lBm=(List)msg.obj;
                SimpleDraweeView imgBm=(SimpleDraweeView)lBm.get(1);
                Integer idMapa;
                synchronized (mMapaImagens) {
                    idMapa=mMapaImagens.get(imgBm);
                }
                // Same staleness check on the UI thread, since the view may have been rebound
                // while resolveArt was running; index 2 holds the id and index 0 the path.
                if (idMapa!=null && idMapa.equals(lBm.get(2))) {
                    String imagePath=(String)lBm.get(0);
                    // The tag is set even when the path is null or empty, so it reflects the
                    // latest lookup result.
                    imgBm.setTag(imagePath);
                    // An empty path means the folder was recorded as having no art, so nothing is
                    // loaded; paths ending in "N" are skipped as well.
                    if (imagePath!=null && !imagePath.equals("") && !imagePath.endsWith("N")) {
                        settings.load(imagePath, imagemTamanho, imgBm, 50, R.drawable.folder_branco_72dp, -1, null, true);
                    }
                }
                break;
        }
        // Every message is reported as handled, including unknown codes.
        return true;
    }

    /**
     * Quits the background looper and clears pending messages. Fields are nulled so a later
     * loadImage builds a fresh thread and handlers.
     */
    public void release() {
        try {
            if (back!=null) {
                back.interrupt();
                back.quit();
                back.getLooper().quit();
                back = null;
            }
        } catch (Exception e){
            // Even if quitting throws, the field is cleared so the next loadImage starts a new
            // thread.
            back = null;
        }

        try {
            if (handlerBase!=null) {
                handlerBase.removeCallbacksAndMessages(null);
                handlerBase.getLooper().quit();
                handlerBase=null;
            }
        } catch (Exception ignored) {

        }

        try {
            // Only pending results are dropped here; this handler runs on the main looper, which
            // must not be quit.
            if (bitmapHandler!=null) {
                bitmapHandler.removeCallbacksAndMessages(null);
                bitmapHandler=null;
            }
        } catch (Exception ignored) {

        }
    }

    //region Metodos Privados

    private void resolveArt(Integer idItem, SimpleDraweeView img, String nomePasta, String pastaUri){
        // Local copies keep one run on a single cache and album map even if loadImage replaces the
        // fields meanwhile.
        com.google.common.collect.Multimap<String, String> lTodosAlbuns=this.lTodosAlbuns;
        ImageCacheLoader imageCache=this.imageCache;

        // null means not resolved yet; an empty string means the folder is known to have no art.
        String imagePath = null;

        //Verifica se existe uma imagem salva para a pasta
        try {
        // A user-saved picture lives in the app's external files dir, named "ALP_HD_" plus the
        // folder name's hashCode. A null name throws inside the try and is only logged.
        File fPasta = new File(context.getExternalFilesDir(null), "ALP_HD_" + nomePasta.hashCode());
        if (fPasta.exists()) {
            imagePath = fPasta.getPath();
        }
        } catch (Exception e){
            com.lorverix.global.utils.AppUtils.logError(true, e, context);
        }

        //Verifica se existe um arquivo na database
        HashMap<String, String> infoFolder=null;
        // When true, the searched result is written back to the database at the end.
        boolean watchForFileChange=true;

        infoFolder=db.getFolderInfo(pastaUri);

        // The database row is consulted only when no saved picture was found.
        if (infoFolder!=null && infoFolder.size()>0 && imagePath==null){
                String imgSalvo=infoFolder.get("ART");
                String lastM=infoFolder.get("LASTM");
                // A stored art file that still exists is reused if it is a saved ALP_HD_ picture,
                // or if the folder's lastModified still equals the stored LASTM. Otherwise
                // imagePath stays null and the full search runs.
                if (imgSalvo!=null && !imgSalvo.equals("") && (new File(imgSalvo)).exists()) {
                    if (imgSalvo.contains("ALP_HD_") || (new File(pastaUri)).lastModified()==Long.parseLong(lastM))
                        imagePath = imgSalvo;
                }else if ((imgSalvo==null || imgSalvo.equals("")) && (new File(pastaUri)).lastModified()==Long.parseLong(lastM)){
                        imagePath = "";
                }
        }



        if (imagePath==null) {
            String[] simpleProjection = {MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA};
            String minDuration=pref.getMinSecsMusic(context);
            // The LIKE prefix also matches subfolders and sibling folders with the same prefix,
            // for example "/music/Rock%" matches "/music/RockOld/x.mp3". The loop below therefore
            // keeps only rows whose PathUtils.getFolderPath equals pastaUri.
            String selection = MediaStore.Audio.Media.IS_MUSIC + " AND " + MediaStore.Audio.Media.DURATION + " > " + minDuration+" and " + MediaStore.Audio.Media.DATA + " like ?";
            selection=selection+AppUtils.buildExcludeFilter(context, false);
            String[] uri = {pastaUri + "%"};
            // The sort clause carries a LIMIT, so at most 80 tracks are read, taken in descending
            // path order.
            Cursor curMus = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, simpleProjection, selection, uri, MediaStore.Audio.Media.DATA + " DESC LIMIT 80");
            Set<String> IdsMusicas=new HashSet();
            // The tracks are scanned only when the album map has no ids for this folder; Guava's
            // Multimap.get returns an empty collection for a missing key, not null.
            if ((lTodosAlbuns==null || lTodosAlbuns.get(pastaUri).size()==0) && curMus!=null) {

                if (curMus.getCount() > 0) {
                    for (int i = 0; i < curMus.getCount(); i++) {
                        curMus.moveToPosition(i);
                        if (PathUtils.getFolderPath(curMus.getString(curMus.getColumnIndex(MediaStore.Audio.Media.DATA))).equals(pastaUri)){
                            IdsMusicas.add(curMus.getString(curMus.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
                        }
                    }
                }
            }
            if (curMus!=null) {
                curMus.close();
            }

            String[] simpleProjectionAlb = {MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM};
            String selectionAlb;
            // Precomputed album ids win over the ids found from tracks; the TreeSet sorts them and
            // removes duplicates.
            if (lTodosAlbuns!=null && lTodosAlbuns.get(pastaUri).size()!=0) {
                Set<String> ids = new TreeSet<String>(lTodosAlbuns.get(pastaUri));
                selectionAlb =MediaStore.Audio.Albums._ID + " in (" + TextUtils.join(",", ids)+ ")";
            } else {
                selectionAlb = MediaStore.Audio.Albums._ID + " in (" + TextUtils.join(",", IdsMusicas) + ")";
            }


            // At most 10 albums are checked, in ascending id order.
            Cursor curAlb = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, simpleProjectionAlb, selectionAlb, null, MediaStore.Audio.Albums._ID + " limit 10");
            String key=null;
            String idAlb=null;
            if (curAlb!=null && curAlb.getCount() > 0) {
                for (int i = 0; i < curAlb.getCount(); i++ ){
                    curAlb.moveToPosition(i);
                    // The first album's name and id are kept for the fallback artwork request if
                    // no file is found.
                    if (i==0) {
                        //Grava o primeiro album para caso nao tenha Arte na pasta ele tentar buscar
                        key = curAlb.getString(curAlb.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                        idAlb = curAlb.getString(curAlb.getColumnIndex(MediaStore.Audio.Albums._ID));
                    }
                    // The first album whose ALBUM_ART file exists on disk wins. Each miss resets
                    // imagePath to null, so it ends null if none qualifies.
                    imagePath = curAlb.getString(curAlb.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                    if (imagePath != null && !imagePath.equals("") && (new File(imagePath)).exists()) {
                        break;
                    }
                    imagePath = null;
                }
            }
            if (curAlb!=null) {
                curAlb.close();
            }

            // Video fallback runs only if the video preference is on. It takes the first video by
            // ascending path, and that video file's path itself becomes imagePath.
            if (pref.isShowVideoFiles() && imagePath==null){
                String[] projectionArq = {MediaStore.Video.Media.DATA};
                String selectionMus = MediaStore.Audio.Media.DURATION + " > " + minDuration +" and " + MediaStore.Video.Media.DATA + " like ?";
                selectionMus=selectionMus+AppUtils.buildExcludeFilter(context, true);
                String[] uriArq = {pastaUri + "%"};
                Cursor curArq = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionArq, selectionMus, uriArq, MediaStore.Video.Media.DATA + " ASC");

                if (curArq!=null) {
                    if (curArq.getCount() > 0) {
                        curArq.moveToPosition(0);
                        String imagemPathTemp = curArq.getString(curArq.getColumnIndex(MediaStore.Video.Media.DATA));
                        boolean exists=(new File(imagemPathTemp)).exists();
                        if (exists) {
                            imagePath = imagemPathTemp;
                        }
                    }
                    curArq.close();
                }
            }

            // Last file search: the first .jpg, .jpeg or .png (case-insensitive) directly in the
            // folder, in listFiles order; subfolders are not searched.
            if (imagePath==null) {
                // The target directory
                File fPastas = new File(pastaUri);
                File[] hierarchy = fPastas.listFiles();
                final String EXTENSION_BIG = ".JPEG";
                final String EXTENSIONJPG_BIG = ".JPG";
                final String EXTENSIONPNG_BIG = ".PNG";


                // Does the target directory have files?
                if (hierarchy != null && hierarchy.length > 0) {
                    for (File aHierarchy : hierarchy)
                        if (aHierarchy != null)
                            if (!aHierarchy.isDirectory() && aHierarchy.exists()) {
                                String path = aHierarchy.getPath();
                                if (path.toUpperCase().endsWith(EXTENSIONJPG_BIG) || path.toUpperCase().endsWith(EXTENSION_BIG) || path.toUpperCase().endsWith(EXTENSIONPNG_BIG)) {
                                    imagePath = path;
                                    break;
                                }
                            }
                }
            }

            //Nao achou nenhuma imagem na pasta, e nem musica. Vai buscar geral

            if (imagePath==null && key!=null && idAlb!=null) {
                try {
                    imageCache.requestArtwork(ImageType.imgAlbum, img, key, idAlb, null, null, pastaUri, R.drawable.folder_branco_72dp);
                } catch (Exception e){
                    com.lorverix.global.utils.AppUtils.logError(true, e, context);
                }
                watchForFileChange = false;
            }
        } else {
            // The result came from a saved picture or the database, so the row is not rewritten.
            watchForFileChange = false;
        }

        //gravar no Banco de Dados
         if (watchForFileChange) {
             // The search result is saved, including a null path when nothing was found.
             db.saveFolder(pastaUri, imagePath);
         }

        //Retorna para o Handler principal
        List bm=new ArrayList<>();
        bm.add(imagePath);
        bm.add(img);
        bm.add(idItem);

        Message.obtain(bitmapHandler, 20, bm).sendToTarget();

    }
   //endregion


}
