/*
 * Binds the home screen's row of category cards. Each item is a map holding a view id, a title and
 * a file count. Every card becomes a cardSize square with the given left margin, and the card
 * whose id matches the last item's gets an extra right margin. The ViewType names double as the
 * view ids the opening activity matches on, and five library categories get their own card color
 * and image.
 */
package com.lorverix.musicplayer.main;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Adapter_principal_pd_linha1 extends BaseItemDraggableAdapter<HashMap<Adapter_principal_pd_linha1.ItemKey, String>, BaseViewHolder> {
    private int cardSize;
    private int leftMargin;
    /**
     * Held weakly so the adapter does not keep the activity alive; convert reads it on every bind
     * for resources and text styling.
     */
    private WeakReference<Activity> activityRef;
    private ImageLoader imageLoader;
    private int lastRightMargin;
    private int imagePadding;
    /**
     * ViewID of the last data item, read once in the constructor. Items added later do not change
     * which card gets the trailing margin.
     */
    private String lastViewId;


    /**
     * These names also serve as intent extra keys in ActivityOpen_PD_Fragments.
     */
    public enum ItemKey {ViewID,
        Title,QtdeFiles}
    public enum ViewType {Musicas,
        Pastas,
        Artistas,
        Albuns,
        Generos,
        Favoritos,
        MaisOuvidas,
        NewFiles,
        /**
         * Used as a prefix: user playlist ids are "User_" followed by the playlist id.
         */
        User_,
        AllPlaylists}


    public Adapter_principal_pd_linha1(List<HashMap<ItemKey,String>> data, Activity mContext, int leftMargin, int cardSize) {
        super(R.layout.item_fragment_principal_pd_linha1,data);
        this.activityRef = new WeakReference<>(mContext);
        this.imageLoader = ImageLoader.getInstance((Context) this.activityRef.get());

        this.leftMargin = leftMargin;
        this.cardSize=cardSize;
        // Equal to the left margin, so the row ends with the same gap it starts with.
        this.lastRightMargin = this.leftMargin;

        // A 4dp inset around the image, e.g. 8px at density 2.
        this.imagePadding = (int) ((mContext.getResources().getDisplayMetrics().density)*4f);

        int size = data.size();
        // The data list must not be empty, since index size-1 is read here.
        HashMap<ItemKey,String> lastItem = data.get(size-1);
        this.lastViewId = lastItem.get(ItemKey.ViewID);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, HashMap<Adapter_principal_pd_linha1.ItemKey, String> item) {
        CarvalhoCardView cardView = viewHolder.getView(R.id.item_fragment_principal_pd_linha1_cardview);
        RelativeLayout.LayoutParams rlpRel = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        rlpRel.leftMargin = leftMargin;
        rlpRel.width = this.cardSize;
        rlpRel.height = this.cardSize;
        // Matching is by ViewID, so any item sharing the last item's id also gets the end margin.
        // Every other card is reset to 0 because views are recycled.
        if(lastViewId.equals(item.get(ItemKey.ViewID))){
            rlpRel.rightMargin=lastRightMargin;
        }else{
            rlpRel.rightMargin=0;
        }
        cardView.setLayoutParams(rlpRel);

        SimpleDraweeView imgView = viewHolder.getView(R.id.item_fragment_principal_pd_linha1_img);
        RelativeLayout.LayoutParams rlpImage = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        // The image is inset on all sides within the card. E.g. cardSize 200 and imagePadding 8
        // give a 184x184 image with top and bottom margin 8 and left margin leftMargin+8.
        rlpImage.width = this.cardSize-imagePadding*2;
        rlpImage.height = this.cardSize-imagePadding*2;
        rlpImage.topMargin =this.imagePadding;
        rlpImage.leftMargin =this.leftMargin+this.imagePadding;
        rlpImage.bottomMargin =this.imagePadding;
        imgView.setLayoutParams(rlpImage);

        ArrayList<Integer> textViewList = new ArrayList<>();
        textViewList.add(R.id.item_fragment_principal_pd_linha1_txt_nome);
        textViewList.add(R.id.item_fragment_principal_pd_linha1_txt_qtde);
        for (Integer textViewId: textViewList) {
            TextView txtView = viewHolder.getView(textViewId);
            RelativeLayout.LayoutParams rlpText = (RelativeLayout.LayoutParams) txtView.getLayoutParams();
            rlpText.width = this.cardSize;
            rlpText.leftMargin=this.leftMargin;
            txtView.setLayoutParams(rlpText);
            txtView.setTextColor(activityRef.get().getResources().getColor(com.lorverix.musicplayer.utils.AppUtils.whiteColorRes));
        }
        TextView txtNome = viewHolder.getView(R.id.item_fragment_principal_pd_linha1_txt_nome);
        AppUtils.applyTextStyle(activityRef.get(),txtNome,activityRef.get().getResources().getDimension(R.dimen.fonte_destaque));
        txtNome.setAlpha(com.lorverix.musicplayer.utils.AppUtils.scale);

        TextView txtQtde = viewHolder.getView(R.id.item_fragment_principal_pd_linha1_txt_qtde);
        AppUtils.applyTextStyle(activityRef.get(),txtQtde,activityRef.get().getResources().getDimension(R.dimen.fonte_normal_menor));
        txtQtde.setAlpha(com.lorverix.musicplayer.utils.AppUtils.defaultAlpha);

        txtNome.setText(item.get(ItemKey.Title));
        // QtdeFiles must be non-null. An empty string shows nothing, while "12" shows "(12)".
        if(!item.get(ItemKey.QtdeFiles).equals("")){
            txtQtde.setText("(" +item.get(ItemKey.QtdeFiles) +")");
        }else{
            txtQtde.setText("");
        }
        // Stores the item's view id on the count label.
        txtQtde.setTag(item.get(ItemKey.ViewID));


        ImageView cardColor = viewHolder.getView(R.id.item_fragment_principal_pd_linha1_card_color);

        // Only these five categories get a color and an image in this method.
        if (item.get(ItemKey.ViewID).equals(ViewType.Musicas.toString())) {
            cardColor.setBackgroundColor(mContext.getResources().getColor(R.color.cardazul));
            imageLoader.load(R.drawable.wallpaper, cardSize, cardSize, imgView, 50,R.drawable.wallpaper,-1,null,true);
        }else

        if (item.get(ItemKey.ViewID).equals(ViewType.Pastas.toString())) {
            cardColor.setBackgroundColor(mContext.getResources().getColor(R.color.cardverde));
            imageLoader.load(R.drawable.folder, cardSize, cardSize, imgView, 50,R.drawable.folder,-1,null,true);
        }else

        if (item.get(ItemKey.ViewID).equals(ViewType.Artistas.toString())) {
            cardColor.setBackgroundColor(mContext.getResources().getColor(R.color.cardrocho));
            imageLoader.load(R.drawable.people, cardSize, cardSize, imgView, 50,R.drawable.people,-1,null,true);
        }else

        if (item.get(ItemKey.ViewID).equals(ViewType.Albuns.toString())) {
            cardColor.setBackgroundColor(mContext.getResources().getColor(R.color.cardamarelo));
            imageLoader.load(R.drawable.reload, cardSize, cardSize, imgView, 50,R.drawable.reload,-1,null,true);
        }else

        if (item.get(ItemKey.ViewID).equals(ViewType.Generos.toString())) {
            cardColor.setBackgroundColor(mContext.getResources().getColor(R.color.cardlaranja));
            imageLoader.load(R.drawable.movies, cardSize, cardSize, imgView, 50,R.drawable.movies,-1,null,true);
        }
    }

}
