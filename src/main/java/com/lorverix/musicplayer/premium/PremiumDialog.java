/*
 * Builds and shows, all inside the constructor, a cancelable dialog saying a feature is premium,
 * with one button that opens the self-ads license screen and a Cancel button. Cancel and the buy
 * button both close through cancel(), so DismissListener relays the close to the optional
 * DismissCallback. A failure while building or showing is logged and the callback is called
 * directly, so the caller still learns the dialog is gone.
 */
package com.lorverix.musicplayer.premium;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayerduo.R;

/**
 * Diálogo premium
 * 
 *
 */
public class PremiumDialog {

    /**
     * Nothing is stored in the instance; the dialog lives on only through the listeners attached
     * to it.
     */
    public PremiumDialog(Activity activity, DismissCallback callbackDismiss) 
    {
// The screen name goes through the musicplayer AppUtils, while errors below go to the global
// AppUtils imported above.
com.lorverix.musicplayer.utils.AppUtils.setScreenName("Premium Dialog");

        try {
            // Instanciando o diálogo
            @SuppressLint("InflateParams")
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_premium_free, null);
            
            // Definindo a view
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setOnCancelListener(new DismissListener(this, callbackDismiss));
            dialogBuilder.setCancelable(true);
            
            // Ações dos botões
            dialogBuilder.setNegativeButton(R.string.dialog_cancel, new CancelClickListener(this));
            // The dialog is created before the views are filled in so the buy button's listener
            // can receive it.
            final AlertDialog dialog = dialogBuilder.create();
            
            // Configurando para exibir conteúdo no diálogo
            TextView title = (TextView)dialogView.findViewById(R.id.dialog_premium_free_text_title);
            title.setText(R.string.msg_premium_feature);

            TextView or = (TextView)dialogView.findViewById(R.id.dialog_premium_text_or);
            TextView freeoptexto = (TextView)dialogView.findViewById(R.id.dialog_premium_text_freetexxt);

            Button buy = (Button)dialogView.findViewById(R.id.dialog_premium_free_buy);
            // The buy button opens the offer instead of buying directly.
            buy.setText(R.string.stop_ads_offer_see);

            Button freeops = (Button)dialogView.findViewById(R.id.dialog_premium_free_free);

            buy.setOnClickListener(new SelfAdsClickListener(this, activity, dialog, callbackDismiss));

            // The free-option button, its text and the "or" separator are hidden, leaving only the
            // buy path and Cancel.
            freeops.setVisibility(View.GONE);

            freeoptexto.setVisibility(View.GONE);
            or.setVisibility(View.GONE);
           
            // Mostrando o diálogo
			try {
				// Showing on a finishing activity is skipped; in that case the dialog never
				// appears and the callback is not called.
				if (!activity.isFinishing()) dialog.show();
			} catch (Exception ex) {
				// A failure while showing is logged and treated as a dismissal so the caller can
				// continue.
				AppUtils.logError(true, ex, activity);
				if (callbackDismiss != null) callbackDismiss.onDismissed();
			}
        }catch(Exception ex)
        {
        	AppUtils.logError(true, ex, activity);
            if (callbackDismiss != null) callbackDismiss.onDismissed();
        }
    }
    
    
    
    // Interface
    public interface DismissCallback {
        /**
         * Called after the dialog is cancelled, or when building or showing it failed.
         */
        void onDismissed();
    }

}
