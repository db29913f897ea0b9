package com.lorverix.musicplayer.premium;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.billing.BillingManager;
import com.lorverix.global.utils.AppUtils;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the premium store screen: onCreate builds one item map per ProductType, pairing the type
 * name with the billing key of the same position, and refreshItems puts a PremiumPackFragment for
 * each into one of six fixed containers, removing any fragment already there. A second
 * BillingManager then loads prices asynchronously, and each fragment receives the price whose ID
 * matches its item's key. billingHelper is public because ItemClickListener starts purchases with
 * it, and PurchaseQueryListener calls refreshItems again after a purchase so the cards are
 * rebuilt. Both billing managers are disconnected and cleared in onDestroy.
 */
public class PremiumScreenActivity extends AppCompatActivity {

	/**
	 * One field per container, kept so the asynchronous price callback can reach the fragment now
	 * in that slot; each refresh overwrites them.
	 */
	PremiumPackFragment firstItemFragment;
	PremiumPackFragment secondItemFragment;
    PremiumPackFragment thirdItemFragment;
    PremiumPackFragment fourthItemFragment;
    PremiumPackFragment fifthItemFragment;
    PremiumPackFragment sixthItemFragment;

    /**
     * Created with true and used by the cards for purchases, while productLoader, created with
     * false, is used here only to load prices.
     */
    public BillingManager billingHelper;
    private BillingManager productLoader;
    /**
     * Each map holds TYPE, VALUE and ID; PRICE is not among them, so the PRICE argument starts
     * null and real prices arrive later through setPrice.
     */
    private ArrayList<HashMap<String, String>> items;

    public PremiumScreenActivity() {
        new ImageLoader.ImageLoadCallback() {

            @Override
            public void onBitmapLoaded(Bitmap img, String path) {
            }

            @Override
            public void onImageLoaded(Boolean result) {
                refreshItems();
            }
        };
    }

	/**
	 * Order matters: onCreate indexes the six-element ids array by ordinal and refreshItems picks
	 * the container by list position, so Pre_L1 lands in the first slot and ImagePkg4_Nature in
	 * the sixth. A seventh value would overflow the ids array in onCreate.
	 */
	public enum ProductType{
		Pre_L1,
        Pre_F1,
        ImagePkg1_Autumn,
		ImagePkg2_Beach,
        ImagePkg3_Cities,
        ImagePkg4_Nature
	}

    @Override
	public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Needs items and productLoader from onCreate; called before that, the first lookup throws
     * NullPointerException.
     */
    public void refreshItems() {

        for (int i = 0; i < items.size(); i++) {
            PremiumPackFragment fragment = new PremiumPackFragment();
            Bundle bundle = new Bundle();


            bundle.putString("TYPE", items.get(i).get("TYPE"));
            bundle.putString("VALUE", items.get(i).get("VALUE"));
            bundle.putString("PRICE", items.get(i).get("PRICE"));

            fragment.setArguments(bundle);

            // Position 0 maps to the first container and firstItemFragment, position 5 to the
            // sixth; any later position skips the rest of the loop body.
            int iResource = 0;
            if (i == 0) {
                iResource = R.id.activity_premium_aqui_vai_fragment_dados1;
                firstItemFragment = fragment;
            } else if (i == 1) {
                iResource = R.id.activity_premium_aqui_vai_fragment_dados2;
                secondItemFragment = fragment;
            } else if (i == 2) {
                iResource = R.id.activity_premium_aqui_vai_fragment_dados3;
                thirdItemFragment = fragment;
            } else if (i == 3) {
                iResource = R.id.activity_premium_aqui_vai_fragment_dados4;
                fourthItemFragment = fragment;
            } else if (i == 4) {
                iResource = R.id.activity_premium_aqui_vai_fragment_dados5;
                fifthItemFragment = fragment;
            } else if (i == 5) {
                iResource = R.id.activity_premium_aqui_vai_fragment_dados6;
                sixthItemFragment = fragment;
            } else {
                // Only six item slots exist
                continue;
            }


            // A fragment left in the slot by an earlier refresh is removed in its own transaction
            // before the new one is added; its transitions are cleared first so the removal does
            // not animate.
            Fragment oldFrag = getSupportFragmentManager().findFragmentById(iResource);

            if(oldFrag != null)
            {
                oldFrag.setEnterTransition((Object) null);
                oldFrag.setExitTransition((Object) null);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(oldFrag);
                transaction.commit();
            }

            // commit throws IllegalStateException once the activity state is saved; the error is
            // logged, that slot stays empty and the loop goes on.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            try {
                transaction.add(iResource, fragment);
                transaction.commit();
            }catch (Exception ex){
                AppUtils.logError(true, ex, this);
            }
        }

        // Prices arrive later through this callback, by which time the slot fields point at the
        // fragments just added.
        productLoader.loadPrices(false, this, new BillingManager.PricesCallback() {
            @Override
            public void onPricesLoaded(ArrayList<HashMap<String, String>> productList) {
                // Procurando para encontrar todos os produtos solicitados
                if (productList != null && productList.size() < 4) {
                    // Fewer than four products is logged as an error but still processed; items
                    // with no matching product simply get a null price.
                    AppUtils.logError(true, new Exception("PremiumScreen small itens"), PremiumScreenActivity.this);
                }
                // Slot i gets the price whose ID equals item i's key; for example, the third
                // item's key is looked up and the result goes to thirdItemFragment together with
                // that item's type.
                for (int i = 0; i <  items.size(); i++) {
                    if (i == 0) {
                        if (firstItemFragment != null) {
                            firstItemFragment.setPrice(findPrice(productList,  items.get(i).get("ID")),items.get(i).get("TYPE"));
                        }
                    } else
                    if (i == 1) {
                        if (secondItemFragment != null) {
                            secondItemFragment.setPrice(findPrice(productList,  items.get(i).get("ID")),items.get(i).get("TYPE"));
                        }
                    }else
                    if (i == 2) {
                        if (thirdItemFragment != null) {
                            thirdItemFragment.setPrice(findPrice(productList,  items.get(i).get("ID")),items.get(i).get("TYPE"));
                        }
                    } else
                    if (i == 3) {
                        if (fourthItemFragment != null) {
                            fourthItemFragment.setPrice(findPrice(productList,  items.get(i).get("ID")),items.get(i).get("TYPE"));
                        }
                    }else
                    if (i == 4) {
                        if (fifthItemFragment != null) {
                            fifthItemFragment.setPrice(findPrice(productList,  items.get(i).get("ID")),items.get(i).get("TYPE"));
                        }
                    }else
                    if (i == 5) {
                        if (sixthItemFragment != null) {
                            sixthItemFragment.setPrice(findPrice(productList,  items.get(i).get("ID")),items.get(i).get("TYPE"));
                        }
                    }

                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Back only finishes, using the transition-aware finish from Lollipop on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {finishAfterTransition();} else { finish();}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        billingHelper = new BillingManager(this, true);
        // The two managers are separate instances: one for purchases, one for price loading.
        productLoader = new BillingManager(this, false);
        // The six keys line up with the six ProductType values by ordinal.
        String[] ids = {BillingManager.keyPart1, BillingManager.keyPart2, BillingManager.keyPart3, BillingManager.keyPart4, BillingManager.keyPart5, BillingManager.keyPart6};
        items = new ArrayList<>();
        for (ProductType productType : ProductType.values()) {
            HashMap<String, String> item = new HashMap<>();
            item.put("TYPE", productType.name());
            // Every item gets the same VALUE string.
            item.put("VALUE", "img_dlc");
            item.put("ID", ids[productType.ordinal()]);
            items.add(item);
        }
        // The cards are placed and prices requested as soon as the screen is created.
        refreshItems();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each disconnect has its own try so a failure in the first does not skip the second; the
        // fields are cleared afterwards.
        try {
            if (billingHelper != null)
            {
                billingHelper.disconnect();
                billingHelper = null;

            }
        }
        catch(Exception ex){

        }

        try {
            if (productLoader != null)
            {
                productLoader.disconnect();
                productLoader = null;
            }
        }
        catch(Exception ex){

        }
    }

	@Override
	protected void onStart() 
	{
	     super.onStart();
        // Logs a debug entry with code RD_1003 on start, and onStop logs RD_1005, each tagged with
        // this class name.
        AppUtils.logDebugEntry(this, "RD_1003", PremiumScreenActivity.class.getName(), null, null, null, null, null, null);
    }

	@Override
	protected void onStop() 
	{
	     super.onStop();
        AppUtils.logDebugEntry(this, "RD_1005", PremiumScreenActivity.class.getName(), null, null, null, null, null, null);
    }

    // Função para encontrar o preço para  produto selecionado
    private String findPrice(ArrayList<HashMap<String, String>> productList, String typeToFind) {

        // Returns the PRICE of the first product whose ID equals the given key, or null for a null
        // key, a null list or no match; products with no ID are skipped, so a list of [{ID: a,
        // PRICE: p}] returns p for a and null for anything else.
        if (typeToFind == null) {
            return null;
        }

        if (productList == null) {
            return null;
        }

        for (int i = 0; i < productList.size(); i++) {
            HashMap<String, String> item = productList.get(i);
            if (item.get("ID") != null) {
                if (item.get("ID").equals(typeToFind)) {
                    return item.get("PRICE");
                }
            }
        }

        return null;
    }

}
