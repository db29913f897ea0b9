package com.lorverix.global.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.res.StringResources;
import app.billing.RemoteConfig;
import app.toast.Toaster;

import com.lorverix.global.database.AZ_DBManager;
import com.lorverix.global.database.MusicDatabaseHelper;
import com.crashlytics.android.Crashlytics;
import com.lorverix.musicplayerduo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers only; being abstract, the class is not instantiated directly.
 */
public abstract class AppUtils
{	
	public static boolean		loggingEnabled	= true;	
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms in one day. Public and not final, so any caller can
	 * reassign it.
	 */
	public static long			DAY_IN_MILLIS		= 86400000; 	
	
	public enum AutoPlayMode 
	{
		Disable
		,CompletePlayList
		,MusicOnly
		,NextPlaylist
	}
	 
	/**
	 * Shared lookup for indexOfValue and indexOfArrayListValue. Here searchValue is the map key
	 * read from each row and key is the text compared against it. Returns the first matching
	 * index. Returns -1 for a null or empty list, a null key or a null searchValue.
	 */
	private static <T> int indexOfValueByType(ArrayList<HashMap<String, T>> arrayList, String key, String searchValue, ParamType type)
	{
		if (arrayList == null || arrayList.size() == 0)	return -1;
		if (key == null)		return -1;
		if (searchValue == null)	return -1;
		
		key = String.valueOf(key);
		searchValue = String.valueOf(searchValue);
		
		for (int index = 0; index < arrayList.size(); index++)
		{
			if (type.equals(ParamType.String))
			{
				// String.valueOf turns a missing entry into "null", so a row without that map key
				// matches only when key is the text "null".
				if (String.valueOf(arrayList.get(index).get(searchValue)).equals(key))
				{
					return index;
				}
			}
			else
			{
				// For list-valued rows only element 0 is compared. The entry must be a non-empty
				// ArrayList, or the lookup throws.
				if (String.valueOf(((ArrayList<?>) arrayList.get(index).get(searchValue)).get(0)).equals(key))
				{
					return index;
				}
			}
		}

		return -1;
	}
	
	/**
	 * Retorna o indice de um item na ArrayList conforme um valor que se encontra num elemento do HashMcaP da arraylist
	 * @param arrayList		Lista com HashMap, usada quando nao for nula
	 * @param arrayList2	ArrayList com HashMap, usada quando arrayList for nula
	 * @param key					Valor procurado
	 * @param searchValue	Chave do HashMap onde o valor e procurado
	 * @return						Inteiro com o indice do item
	 */
	public static <E,T> int indexOfMatch(List<HashMap<E, T>> arrayList, ArrayList<HashMap<E, T>> arrayList2, Object key, Object searchValue)
	{
		// arrayList is searched when it is non-null, otherwise arrayList2. Both sides go through
		// String.valueOf, so an Integer 5 matches the key "5". Rows whose entry is null are
		// skipped.
		if (arrayList != null)
		{
			if (arrayList == null || arrayList.size() == 0)	return -1;
			if (key == null)		return -1;
			if (searchValue == null)	return -1;
			
			for (int index = 0; index < arrayList.size(); index++)
			{
				if (arrayList.get(index).get(searchValue) != null && String.valueOf(arrayList.get(index).get(searchValue)).equals(String.valueOf(key)))
				{
					return index;
				}
			}
		}
		else
		{
			if (arrayList2 == null || arrayList2.size() == 0)	return -1;
			if (key == null)		return -1;
			if (searchValue == null)	return -1;
			
			for (int index = 0; index < arrayList2.size(); index++)
			{
				if (arrayList2.get(index).get(searchValue) != null && String.valueOf(arrayList2.get(index).get(searchValue)).equals(String.valueOf(key)))
				{
					return index;
				}
			}
		}
		return -1;
	}
			
		
	/**
	 * Retorna o indice de um item na ArrayList conforme um valor que se encontra num elemento do HashMcaP da arraylist
	 * @param arrayList		ArrayList com HashMap
	 * @param key					Valor procurado
	 * @param searchValue	Chave do HashMap onde o valor e procurado
	 * @return						Inteiro com o indice do item
	 */
	public static int indexOfValue(ArrayList<HashMap<String, String>> arrayList, String key, String searchValue)
	{
		return indexOfValueByType(arrayList, key, searchValue, ParamType.String);
	}
	
	/**
	 * Retorna o indice de um item na ArrayList conforme o primeiro valor da lista que se encontra num elemento do HashMcaP da arraylist
	 * @param arrayList		ArrayList com HashMap
	 * @param key					Valor procurado
	 * @param searchValue	Chave do HashMap onde o valor e procurado
	 * @return						Inteiro com o indice do item
	 */
	public static int indexOfArrayListValue(ArrayList<HashMap<String, ArrayList<String>>> arrayList, String key, String searchValue)
	{
		return indexOfValueByType(arrayList, key, searchValue, ParamType.ArrayList_String_);
	}

	
	 
	
	
	public static boolean isNetworkConnected(Context c)
	{
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// No active network gives false. A network that exists but is still connecting also gives
		// false.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		
		return netInfo != null && netInfo.isConnected();
	}
	
	public static boolean isPortraitMode(Context c)
	{
		// Defaults to portrait when the boolean resource cannot be read. The failure is only
		// reported to Crashlytics.
		boolean isPortraitMode 	= true;
		
		try
		{
			isPortraitMode = c.getResources().getBoolean(R.bool.is_portait);
		}
		catch (Exception e)
		{
			Crashlytics.logException(e);
		}
		
		return isPortraitMode;
	}
	
	public static void showRatingPromptIfDue(Context context)
	{
		String rating	= MusicDatabaseHelper.getInstance(context).getParameter(MusicDatabaseHelper.ParameterKey.Rating);
		
		// The stored Rating parameter is treated as "0" when it is null or empty. "-1" and "-2"
		// stop the prompt for good.
		if (rating	== null || rating.equals("")) rating = "0";
		
		if (rating.equals("-1") || rating.equals("-2")) return;
		long ms = -1;
	      
    try
    {
			// Any other value is an epoch time in milliseconds. "0" is already past, so it prompts
			// at once. Unparseable text stays -1 and never prompts.
			ms							= Long.parseLong(rating); 
    }
    catch (Exception e)
    {
    	//Valor invalido mantem -1
    }
    
    if (ms != -1)
    {
    	if (ms < System.currentTimeMillis())
    	{
    		new RatingDialog(context);
    	}
    }
	}
	
	/**
	 * Returns the index of the element closest to number. On ties the first one wins, because the
	 * comparison is strict. Example: src [10, 20, 30] and "24" give index 1, with a difference of
	 * 4.
	 */
	public static int findClosestIndex(ArrayList<Integer> src, String number, int defaultIndex)
	{
		int value	= 0;
		
		try
		{
			// A non-integer number or an empty src returns defaultIndex unchanged.
			value							= Integer.parseInt(number);
		}
		catch (Exception e)
		{
			return defaultIndex;
		}
		
		// Differences of 99,999,999 or more never count, so such values also leave defaultIndex.
		int	closestDifference	= 99999999;
		
		for (int index = 0; index < src.size(); index++)
		{
			int currentValue	= src.get(index);
			
			int difference		= Math.abs(currentValue - value);
			
			if (difference < closestDifference)
			{
				defaultIndex 					= index;
				closestDifference			= difference;
			}
		}
		
		return defaultIndex;
	}

	public static void openMarketPage(Context context, String packageName)
	{
		// Pesquisa no google play sempre que possivel
        Intent intent			= new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        boolean marketFound			= false;     
	     
	      // The market: intent is used only when the Play Store package is among the apps that
	      // resolve it.
	      final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(intent, 0);
	      for (ResolveInfo otherApp : otherApps)
	      {
	          if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending"))
	          {
                final ActivityInfo otherAppActivity = otherApp.activityInfo;
                final ComponentName componentName = new ComponentName(otherAppActivity.applicationInfo.packageName,otherAppActivity.name);
                
                context.startActivity(intent);
                marketFound = true;
                
	              break;
	          }
	      }

        if (!marketFound)
        {
        	// Otherwise the https store page is opened. If nothing handles that either,
        	// ActivityNotFoundException reaches the caller.
        	context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
	}	
	
	public static String currentTimestamp()
	{
		// Pattern "dd.MM.yyyy HH:mm:ss-SSS" in the default locale and time zone. A new formatter
		// is built on each call, so no SimpleDateFormat is shared between threads; it is not
		// thread-safe.
		SimpleDateFormat formatadorData	= new  SimpleDateFormat("dd.MM.yyyy HH:mm:ss-SSS");
    
    return  String.valueOf(formatadorData.format(new Date(System.currentTimeMillis())));
	}
	
	public static String formatTimestamp(Long timestamp)
	{
		SimpleDateFormat formatadorData	= new  SimpleDateFormat("dd.MM.yyyy HH:mm:ss-SSS");
    
    // A null timestamp throws NullPointerException when it is unboxed.
    return  String.valueOf(formatadorData.format(new Date(timestamp)));
	}
	
	/**
   * Calcula a altura da tela descontando a barra de status.
	 * @param c		Contexto
   * @return		Altura em pixels
   */
	public static int getUsableScreenHeight(Context c)
	{		
		  int windowHeight	= c.getResources().getDisplayMetrics().heightPixels;
		  
			// Subtracts the platform status_bar_height dimension when that id exists. Example:
			// 1920 - 63 = 1857 px.
			int statusbarId		= c.getResources().getIdentifier("status_bar_height", "dimen", "android");
			
			if (statusbarId > 0)
			{
				//Existe no aparelho barra de status
	      
				windowHeight = windowHeight - (int) c.getResources().getDimension(statusbarId);
	    }
			
			return windowHeight;
	}
	
	static void openAppSettings(String action, Activity a, Fragment fragment, int requestCode)
	{
		Intent intent = new Intent(action, Uri.parse("package:" + a.getPackageName()));
		
	  intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	  
	  // A requestCode above 0 starts for a result, delivered to fragment when given, else to a. A
	  // requestCode of 0 or less starts with no result.
	  if (requestCode > 0)
	  {
	   	if (fragment != null)
	   	{
	   		fragment.startActivityForResult(intent, requestCode);
	   	}
	   	else a.startActivityForResult(intent, requestCode);
	  }
	  else a.startActivity(intent);
	}
	
	public static void logError(boolean showToast, Throwable errorException, Context context)
	{
		// Only reports the throwable to Crashlytics as a non-fatal exception.
		Crashlytics.logException(errorException);	
	}
	
	/**
   * Cria uma entrada no log que sera gravado na memoria do aplicativo com informacoes para debugging.
   * @param context		Contexto do aplicativo
   * @param origem					Origem do evento. Nome da activity etc
   * @param detalhe					Detalhe opcional do evento
   * @param param1					Nome do primeiro parametro 
   * @param param2					Nome do Segundo parametro 
   * @param param3					Nome do Terceiro parametro 
   * @param valor1					Valor do primeiro parametro
   * @param valor2					Valor do Segundo parametro
   * @param valor3					Valor do Terceiro parametro
   */
  synchronized public static void logDebugEntry(Context context, String origem, String detalhe, String param1, String param2, String param3, Object valor1, Object valor2, Object valor3)
  {
  	try
    {
  		WeakReference<Context> context_Ref			= new WeakReference<Context>(context);
    	
    	// Logging happens only when RemoteConfig.supportedVersions is non-empty and contains this
    	// app's version name. contains is a substring test. The method is synchronized on the
    	// class, the same lock as manageLogBuffer.
    	if (RemoteConfig.supportedVersions == null || RemoteConfig.supportedVersions.length() == 0)
    	{
    			return;
    	}

    	if (!RemoteConfig.supportedVersions.contains(context_Ref.get().getString(app.res.StringResources.app_version_name)))
    	{
    		return;
    	}

    	// logEntries is public and could be set to null from outside, so it is recreated here
    	// before use.
    	if (logEntries == null)
    	{
    		logEntries	= new ArrayList<String>();
    	}

    	// Entry shape: " Hora: <timestamp>  detalhe -> origem --- p1 = v1 -- p2 = v2 -- p3 = v3".
    	// Each part appears only when its value is non-null.
    	String logEntry					= " Hora: " + currentTimestamp();

    	if (detalhe != null)
    	{
    		logEntry += "  " + detalhe;  
    	}

    	logEntry			+= " -> " + origem;

    	if (valor1 != null)
    	{
    		logEntry			+=	" --- " + param1 + " = " + valor1.toString();
    	}

    	if (valor2 != null)
    	{
    		logEntry			+=	" -- " + param2 + " = " + valor2.toString();
    	}

    	if (valor3 != null)
    	{
    		logEntry			+=	" -- " + param3 + " = " + valor3.toString();
    	}
    	
    	// The entry is added first. Then the oldest entries are dropped until the list's toString
    	// is under 390 * 1024 = 399,360 characters.
    	manageLogBuffer(1, logEntry);
    	
    	//Controlar a capacidade maxima do buffer de logs
    	while (logEntries.toString().length() >= 390 * 1024) manageLogBuffer(2, null);
    }
    catch (Exception e)
    {
    	// Any failure here is swallowed and only reported, so logging never throws to the caller.
    	Crashlytics.logException(e);
  	}
	}
	
	/**
	 * Retorna o estado do uso da memoria do aparelho
	 * @param paramContext	Contexto
	 * @return						Sring com dados de uso da memoria
	 */
	public static String describeMemory(Context paramContext)
	{
		try
		{
		  ActivityManager activityManager	= (ActivityManager) paramContext.getSystemService(Context.ACTIVITY_SERVICE);
		  ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		
		  activityManager.getMemoryInfo(memInfo);
		  
		  // Integer division gives whole MiB. Example: 1,610,612,736 bytes become 1536. Any
		  // failure returns the text "-1".
		  return "aval: " + String.valueOf(memInfo.availMem / (1024 * 1024)) + "mb ponto de corte " + String.valueOf(memInfo.threshold / (1024 * 1024)) + "mb total " + String.valueOf(memInfo.totalMem / (1024 * 1024)) + "mb is low " + memInfo.lowMemory;
		}
		catch (Exception e)
		{
			return "-1";
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////

	//Array onde sera armazenado os logs
	public static ArrayList<String>	logEntries	= new ArrayList<String>();
	
	/**
	 * Trata o buffer de log
	 * @param action 	1 = Add, 2=remove first, 3 = join, outros = null
	 * @param valueToAdd	Entrada adicionada quando action = 1
	 * @return			Log unido por quebras de linha quando action = 3, senao null
	 */
	synchronized public static String manageLogBuffer(int action, String valueToAdd)
	{
		///////////////////////////// 
		//Add
		///////////////////////////// 
		if (action == 1)
		{
			// Synchronized on the class, so add, remove and join never interleave with
			// logDebugEntry or clearStaleDatabase. Action 1 adds, 2 removes the oldest, 3 joins;
			// any other action returns null.
			logEntries.add(valueToAdd);
			return null;
		}
		///////////////////////////// 
		//Remove first
		///////////////////////////// 
		else if (action == 2)
		{	
			// Throws IndexOutOfBoundsException when the list is empty.
			logEntries.remove(0);
			return null;
		}
		///////////////////////////// 
		//Join
		///////////////////////////// 
		else if (action == 3)
		{
			// An empty list joins to an empty string.
			String log = TextUtils.join("\n", logEntries);
			return log;
		}
		else
		{
			return null;
		}
	}
	
	/**
   * Aciona o AZ_DBManager caso o log contenha outra versao suportada.
   * @param context				Contexto
   * @param forceUpdate		Aciona mesmo que nenhuma outra versao seja encontrada no log
   */
	public synchronized static void clearStaleDatabase(Context context, boolean forceUpdate)
	{	
		if (context == null) return;
		
    try
    {
			WeakReference<Context> context_Ref			= new WeakReference<Context>(context);
  		
    	// Same version gate as logDebugEntry. After it, every other supported version is searched
    	// for in the joined log. The first hit calls uploadStats once and returns.
    	if (RemoteConfig.supportedVersions == null || RemoteConfig.supportedVersions.length() == 0)
    	{
      	return;
    	}

    	//Se este aplicativo nao esta na versao suportada nao atualizar
    	if (!RemoteConfig.supportedVersions.contains(context_Ref.get().getString(app.res.StringResources.app_version_name)))
    	{
    		return;
    	}
    	
    	String searchText	= RemoteConfig.supportedVersions;
    	String innerSearchText	= AppUtils.manageLogBuffer(3, null);
    	
    	//Percorrer a lista de versoes separadas por virgula
  		while (searchText.length() > 0)
  		{
  			// Each item is read up to the next comma, so every item must end with one. Example:
  			// "1.0,1.1," yields "1.0", then "1.1". A last item with no comma makes substring(0,
  			// -1) throw, which ends the walk in the catch below.
  			String searchWithComma = searchText.substring(0, searchText.indexOf(",") + 1);
  			
  			String searchValue = searchText.substring(0, searchText.indexOf(","));
  			//Facilitar o for removendo os elementos ja atualizados
  			searchText = searchText.replace(searchWithComma, "");
  			
  			//se o termo procurado bate com a versao nao atualizar 
  			if (searchValue.equals(context_Ref.get().getString(app.res.StringResources.app_version_name))) continue;
  			
  			// This is a substring match, so "1.1" also matches a logged "1.10".
  			if (innerSearchText.contains(searchValue))
  			{
	  			AZ_DBManager.getInstance(context_Ref.get()).uploadStats(); 
	  			return;
  			}
  		}
  		
  		// With forceUpdate, uploadStats also runs when no other version was found.
  		if (forceUpdate)
  		{
  			AZ_DBManager.getInstance(context_Ref.get()).uploadStats(); 
  		}
    }
    catch (Exception e)
    {
    	AppUtils.logError(false, e, context);
  	}
	}
	
	/**
	 * Calcula quantos caracteres foram encontrados numa strin.
	 * @param palavra			String a ser procurada
	 * @param letra				Letra procurada na strin
	 * @return						Total do acerrencias
	 */
	public static int countOccurrences(String palavra, String letra)
	{
		// Counts one-character matches, so a letra longer than one character never matches. A null
		// or empty palavra gives 0. Example: "banana" and "a" give 3.
		int contagem = 0;

		try
		{
			//Procura e conta letra por letra na string								
			if (palavra != null && !palavra.equals(""))
			{
				for(int index = 0; index < palavra.length(); index++)
				{
					if (palavra.substring(index, index + 1).equals(letra))
					{
						contagem++;
					}
				}
			}
		}
		catch (Exception e)
		{
			//Preencher com a palavra pesquisada
			Crashlytics.setString("palavra", palavra);
			
			//Preencher com a letra pesquisada
			Crashlytics.setString("letra", letra);
			
			//Notificar o problema
			AppUtils.logError(false, e, null);
		}

		return contagem;
	}
	
	public static void forceShowMenuIcons(PopupMenu p) 
	{
		try 
		{
	    // Uses reflection on PopupMenu's private field mPopup and its setForceShowIcon(boolean).
	    // Any failure leaves the menu without icons.
	    Field field = PopupMenu.class.getDeclaredField("mPopup");
	    field.setAccessible(true);
	    Object menuPopupHelper = field.get(p);
	    Class<?>[] argTypes = new Class[] { boolean.class };
	    menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", argTypes).invoke(menuPopupHelper, true);
	  }
		catch (Exception e) 
		{
	    //Ignorado: os icones apenas nao serao exibidos
	  }
	}
	
	public static void releaseHandler(Context context, Handler handler, HandlerThread handlerThread)
  {
  	try
  	{
	  	// Nothing is released when handler is null, even if handlerThread is given.
	  	if (handler != null)
	  	{
	  		// Queued work is cleared before the thread quits, so nothing posted earlier runs
	  		// afterwards.
	  		handler.removeCallbacksAndMessages(null);
	
	  		if (handlerThread != null)
		  	{
	  			handlerThread.interrupt();
	  			handlerThread.quit();
		  	}
	  		
	  		//Nao liberar a Thread principal
	  		if (handler.getLooper() != Looper.getMainLooper())
		  	{
	  			// The main looper is skipped, since quitting it throws IllegalStateException.
	  			handler.getLooper().quit();
		  	}
  		}
  	}
  	catch (Exception e)
  	{
  		AppUtils.logError(true, e, context);
  	}  	
  }
	
	/**
   * Inicia uma Activity com as opcoes de transicao de cena da activity de origem.
   * @param intent	Intent da Activity a ser executada
   * @param activity Activity com a qual a transicao sera iniciada.
   */
  public static void startActivityWithTransition(Intent intent, Activity activity)
  {
  	try
  	{
  		activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
  	}
  	catch (Exception e)
  	{
  		// Falls back to a plain start when the transition options fail. An exception from this
  		// call reaches the caller.
  		activity.startActivity(intent);
  		AppUtils.logError(true, e, activity);
  	}
  }
  
  public static void applyTextStyle(Context context, TextView tv, float fontSize)
  {
  	Typeface tf =TypefaceCache.loadTypeface("fonts/Roboto-Medium.ttf", context);
  	tv.setTypeface(tf, Typeface.NORMAL);
  	
  	// -1 and -2 select the primary size at alpha 1.0 and the secondary size at alpha 0.7. Any
  	// other value is a pixel size at full alpha.
  	if (fontSize == -1)
  	{
  		tv.setAlpha((float) 1.0);
  		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.fonte_primary_yt_android));
  	}
  	else if (fontSize == -2)
  	{
  		tv.setAlpha((float) 0.7);
  		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.fonte_secundary_yt_android));
  	}
  	else
  	{
  		tv.setAlpha((float) 1.0);
  		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
  	}
  }
  
  /**
   * Adiciona uma mascara a uma imagem.
   * @param source			Bitmap da imagem
   * @param color				Cor para a mascara
   * @return						Novo Bitmap da imagem tintado
   */
  public static Bitmap tintBitmap(Bitmap source, int color) 
  {
		Paint paint			= new Paint();
		// SRC_IN keeps the source alpha and paints every visible pixel in color, so an icon on a
		// transparent background becomes a solid silhouette.
		PorterDuffColorFilter color2	= new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
		paint.setColorFilter(color2);
		
		// The result is a new ARGB_8888 bitmap of the same size. source is left untouched.
		Bitmap novo			= Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		
	  Canvas canvas		= new Canvas(novo);
		
	  canvas.drawBitmap(source, 0, 0, paint);
	  
	  return novo;
	}
  
  /**
   * Abre no navegador a pagina dio aplicativo na google play
   * @param c								Contexto
   * @param packageName			Nome do pacote do aplicativo
   */
  public static void openStoreWebPage(Activity c, String packageName)
  {
  	// When no app handles the https link, nothing happens and nothing is reported.
  	try
  	{
  		//Browser para abrir a pagina no google play
  		c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
  	}
  	catch (ActivityNotFoundException anfe)
  	{
  		//Nao abriu o browser de forma nativa 
  	}
  }
  
  /**
   * Verifica se o pacote esta instalado no aparelho.
   * @param c								Contexto
   * @param packageName			Nome do pacote a ser encontrado.
   * @return								True caso exista o pacote instalado no aparelho.
   */
  public static boolean isPackageInstalled(Context c, String packageName) 
  {
      PackageManager pm = c.getPackageManager();
      try 
      {
          // Flag 0 asks only for basic package info. The method only needs to know whether the
          // call throws.
          pm.getPackageInfo(packageName, 0);
          return true;
      } 
      catch (PackageManager.NameNotFoundException e) 
      {
          return false;
      }
  }
  
  /**
   * Testa se uma string é nula ou nao.
   * @param str							String a ser testada
   * @return								Verdadeiro caso seja nula ou vazia a String de origem
   */
  public static boolean isNullOrEmpty(String str)
  {
      // Whitespace-only text counts as non-empty.
      return str == null || str.equals("");
  }
  
  /**
   * Exibe o dialog para alterar a permissao
   * @param childMessage		Acao ou permissao repassada aos listeners dos botoes
   * @param message					Mensagem principal
   * @param message2				Mensagem de exemplo
   * @param a								Atividade atual
   * @param requestCode			Codigo para chamar a atividade de alterar dados
   * @param appIcon					Icone do aplicativo
   * @param fragment				Fragment que recebera o resultado, pode ser null
   */
  public static void showPermissionDialog(String childMessage, String message, String message2, final Activity a, final int requestCode, final Drawable appIcon, Fragment fragment)
  {
  	try
  	{
  		View layout							= LayoutInflater.from(a).inflate(R.layout.permission_dlg, null);
  		
	  	AlertDialog.Builder b					= new AlertDialog.Builder(a);
			b.setView(layout);
			b.setCancelable(true);
			
			final AlertDialog ad	= b.create();
			
			((ImageView) layout.findViewById(R.id.permission_dlg_imgapp)).setImageDrawable(appIcon);
			
			((CarvalhoLatoTextView) layout.findViewById(R.id.windows_lock_message_message)).setText(message);
			((CarvalhoLatoTextView) layout.findViewById(R.id.windows_lock_message_message_example)).setText(message2);
			
			// The example area and the OK button both receive childMessage, fragment and
			// requestCode. Cancel only dismisses.
			layout.findViewById(R.id.windows_lock_message_container_example).setOnClickListener(new PermissionAcceptClickListener(childMessage, a, fragment, requestCode, ad));
			layout.findViewById(R.id.windows_lock_message_btnok).setOnClickListener(new PermissionRetryClickListener(childMessage, a, fragment, requestCode, ad));
			layout.findViewById(R.id.windows_lock_message_btncancel).setOnClickListener(new DismissDialogClickListener(ad));
			
			
			ad.setOnDismissListener(new EmptyDismissListener());
  		
	  	try
			{
	  		//Prevenir excessao por causa de necessidade de permissoes ou de fechamento do aplicativo
	  		if (!a.isFinishing()) ad.show();
			}
			catch (Exception e)
			{
				AppUtils.logError(true, e, a);
			}
  	}
  	catch (Exception e)
		{
  		AppUtils.logError(true, e, a);
		}
  }
  
  /**
   * Indica se a permissão deve ser solicitada através do diálogo de mensagem.
   * @param activity				Activity que solicita a permissao
   * @param permission			Tipo de permissão conforme a classe Manifest.
   * @param requestCode			Código de verificação da activity que chama o metodo
   * @param messageParam		Mensagem explicativa do diálogo; nula ou vazia solicita a permissao diretamente
   * @return										True caso a permissao já foi concedida
	 */
  public static boolean requestPermissionIfNeeded(final Activity activity, String permission, final int requestCode, String messageParam) 
  {
  	//Verificar se existe a permissao concedida
  	if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED)
		{
  		// Returns true only when the permission is already granted. False means the answer arrives
  		// later through the request result. An empty message requests the permission directly;
  		// otherwise a dialog comes first.
  		if (messageParam == null || messageParam.equals(""))
  		{
	  		ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
  		}
  		else
  		{					
  			com.afollestad.materialdialogs.MaterialDialog.Builder builder		= new com.afollestad.materialdialogs.MaterialDialog.Builder(activity);
  			builder.title(StringResources.permission_message);
  			builder.content(messageParam);
  			builder.contentColorRes(R.color.global_black);
  			builder.positiveColorRes(R.color.colorAccentEq);
  			builder.positiveText(StringResources.dialog_OK);
  			
  			// PermissionRequestCallback receives activity, permission and requestCode.
  			builder.onPositive(new PermissionRequestCallback(activity, permission, requestCode));
  			
  			//Exibe o diálogo
  			builder.show();
  		}
  		
  		//Sair pois vai executar o callback nas informações Activity ou Fragment
  		return false;
  	}
  	else return true;
  }
  
  /**
   * Calcular o redimencionamento aproximado que sera utilizado no calculo do redimensionamento da imagem.
   * @param options						Opcoes de redimensionamento
   * @param reqWidth					 Largura maxima da nova imagem
   * @param reqHeight					 Altura maxima da nova imagem
   * @return										Redimensionamento proporcional
   */
  private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 
  {
      final int height			= options.outHeight;
      final int width				= options.outWidth;
      int inSampleSize			= 1;
      
      // Finds the largest power of two that keeps both halved dimensions at or above the request.
      // Example: 4000x3000 with a request of 1000x1000 gives 2, decoding to 2000x1500. A source no
      // larger than the request gives 1.
      if (height > reqHeight || width > reqWidth)
      {
          final int halfHeight= height / 2;
          final int halfWidth	= width / 2;
          
          // Calcula a maior taxa de reducao em escala que é potencia de 2 e mantem a largura e altura resultados superiores as pretendidas
          while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
          {
              inSampleSize	*= 2;
          }
      }
      
      return inSampleSize;
  }
  
  /**
   * Valida a imagem informada por caminho ou uri e gera uma copia redimensionada temporaria.
   * @param context			Contexto
   * @param uri					Uri da imagem, usada quando o caminho for nulo
   * @param path				Caminho da imagem de origem
   * @return						Caminho da imagem gerada ou null
   */
  public static String prepareCoverImage(Context context, Uri uri, String path)
  {
  	// Needs a non-null uri or a non-empty path. When both are given, path wins and uri is ignored.
  	if (!(uri != null && !uri.equals("") || path != null && !path.equals("")))
  	{
  		Toaster.makeErrorToastRes(context, StringResources.msg_img_bck_nofound, 0).show();
  		return null;
  	}
  	
  	//Obter o caminho do arquivo atraves da uri
  	if (path == null)
  	{
  		// The path is read from the "_data" column. An empty cursor or a missing column makes the
  		// read throw, and that is shown as unsupported.
  		String[] projection		= { "_data" };
  		Cursor cursor					= context.getContentResolver().query(uri, projection, null, null, null);
  		
  		if (cursor == null)
  		{
  			Toaster.makeErrorToastRes(context, StringResources.msg_img_bck_filenotsuported, 0).show();
  			return null;
  		}
  		
  		try
  		{
  			cursor.moveToFirst();
  			path = cursor.getString(cursor.getColumnIndex("_data"));
  		}
  		catch (Exception e)
  		{
  			Toaster.makeErrorToastRes(context, StringResources.msg_img_bck_filenotsuported, 0).show();
  			return null;
  		}
  		finally
  		{
  			if (cursor != null) cursor.close();
  		}
  	}
  	
  	if (path == null || path.equals(""))
  	{
  		Toaster.makeErrorToastRes(context, StringResources.msg_img_bck_nofound, 0).show();
  		return null;
  	}
  	
  	if (!new File(path).exists())
  	{
  		Toaster.makeErrorToastRes(context, StringResources.msg_img_bck_nofound, 0).show();
  		return null;
  	}
  	
  	//Somente JPEG, JPG e PNG sao aceitos
  	String extension3		= path.substring(path.length() - 3, path.length());
  	// Checked by name suffix only, ignoring case: jpeg, jpg or png.
  	String extension4		= path.substring(path.length() - 4, path.length());
  	String upper3				= extension3.toUpperCase(Locale.US);
  	
  	if (!extension4.toUpperCase(Locale.US).equals("JPEG") && !upper3.equals("PNG") && !upper3.equals("JPG"))
  	{
  		Toaster.makeErrorToastRes(context, StringResources.msg_img_bck_filenotsuported, 0).show();
  		return null;
  	}
  	
  	// Square edge equals the screen width minus four side margins. Example: 1080 - 4 * 16 = 1016
  	// px. Only exactly 0 is rejected.
  	int size		= context.getResources().getDisplayMetrics().widthPixels - (int) context.getResources().getDimension(R.dimen.eq_full_player_espaco_lateral_capa) * 4;
  	
  	if (size == 0)
  	{
  		Toaster.makeErrorToastRes(context, StringResources.dialog_Impossible_Edit_Metadata, 0).show();
  		return null;
  	}
  	
  	// The output name is fixed, so each call replaces the previous temporary image.
  	String newPath		= saveResizedImage(path, size, size, "_TempImgHD_", context);
  	
  	if (newPath != null && !newPath.equals(""))
  	{
  		return newPath;
  	}
  	
  	Toaster.makeErrorToastRes(context, StringResources.dialog_Impossible_Edit_Metadata, 0).show();
  	return null;
  }
  
  /**
	 * Salva a imagem de origem redimensionada num arquivo temporario
	 * @param path					Caminho da imagem de origem
	 * @param reqWidth			Largura maxima para imagem a ser gerada
	 * @param reqHeight			Altura maxima para imagem a ser gerada
	 * @param filename			Nome para um arquivo temporario
	 * @param c							Contexto
	 * @return		Caminho da nova imagem ou null
	 */
	public static String saveResizedImage(String path, int reqWidth, int reqHeight, String filename, Context c)
	{
    // Writes a JPEG at quality 43 whatever the source format. Returns the new path, or null. The
    // output keeps the source aspect ratio and is only subsampled by a power of two, not scaled to
    // exactly reqWidth x reqHeight.
    Bitmap src							= null;
    
    //Abrir a imagem e carregar na memoria RAM
    try
    {
      //Opcoes redimensionamento da imagem e formato de saida
      BitmapFactory.Options options	= new BitmapFactory.Options();
      
      //Analizar a imagem sem carregar o conteudo na memoria
      options.inJustDecodeBounds		= true;
      // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
      // loaded.
      BitmapFactory.decodeFile(path, options);
      
      // Calcula o redimencionamento aproximado que sera utilizado no calculo do redimensionamento da imagem.
      options.inSampleSize					= calculateInSampleSize(options, reqWidth, reqHeight);
      
      //Utilizado no redimensionmaneto e rotacao da imagem
      options.inMutable							= true;
      
      //Informar que a imagem será carregada para redimensionamento (inJustDecodeBounds deve ser false)
      options.inJustDecodeBounds		= false;
      
    	//Obter o bitmap redimensionado	
    	src								= BitmapFactory.decodeFile(path, options);
    	
    	//Rotacionar a imagem conforme indicacao encontrada na gravacao do arquivo.
    	src = ExifRotation.rotateBitmapByExif(path, src);
    }
    catch (Exception	| OutOfMemoryError e)
    {
    	//Exibir mensagem de leitura
    	AppUtils.logError(true, e, c);
    	// Any decode or rotation failure, including OutOfMemoryError, ends here with null.
    	return null;
    }
    
    // Create imageDir
		File file						= null;
		
		try
		{
	    // The file lives in the app's external files directory. An existing file with the same
	    // name is deleted first.
	    file							= new File(c.getExternalFilesDir(null), filename);
	    
	    //Caso exista sobrescrevar
	    if (file.exists()) file.delete();
		}
		catch (Exception e)
		{
			AppUtils.logError(true, e, c);
		}
		
	  FileOutputStream fOut		= null;
	  String fileName			= null;
	  
	  // A null bitmap, for example from an undecodable file, or a missing target file writes
	  // nothing and returns null.
	  if (src != null && file != null)
  	{
		  try 
		  {
				fOut								= new FileOutputStream(file);

				// On JPEG's 0-100 scale, 43 favours a small file over fidelity.
				int qualityNumber		= 43;
				src.compress(Bitmap.CompressFormat.JPEG, qualityNumber, fOut); //quality = 0 - 100 (max). 0= pior qualidade e menor arquivo
				
				fOut.flush();
				
				// The path is set only after compress and flush succeed, so any failure returns
				// null.
				fileName						= file.getPath();
			} 
		  catch (Exception | OutOfMemoryError e)
			{
				// Read-only storage, a full disk and exceptions without a message are not
				// reported; all of them still return null.
				if (e.getMessage() != null && !e.getMessage().contains("Read-only file system") && !e.getMessage().contains("No space left on device"))
				{
	      	//Notificar o problema
	  			AppUtils.logError(true, e, c);
	  		}
		  }
		  finally 
			{
		  	try
		  	{
		  		// Close failures are ignored, including fOut being null when opening the stream
		  		// failed.
		  		fOut.close();
		  	}
		  	catch (Exception ex1){}
			}
		  
		}

		return fileName;	
	}

}
