package app.lantera;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Parses the list off the main thread, then passes the result to showResults on the main
 * thread.
 */
class LoadListTask extends AsyncTask<Object, Void, ArrayList<String>>
{
    final ImageSearchDialog owner;
    final Context context;

    LoadListTask(ImageSearchDialog owner, Context context)
    {
        this.owner = owner;
        this.context = context;
    }

    @Override
    protected void onPostExecute(ArrayList<String> result)
    {
        owner.showResults(result);
        super.onPostExecute(result);
    }

    @Override
    protected ArrayList<String> doInBackground(Object... params)
    {
        // params[0] goes through String.valueOf, so null becomes the text "null".
        ArrayList<String> result = owner.fetchImageUrls(String.valueOf(params[0]), true, context);
        return result;
    }
}
