/*
 * Reports whether the device has an active, connected network, through a lazily created shared
 * instance that is held weakly.
 */
package translator.text.all.languagetranslator.voice.translation.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

public class NetworkManager {

    /**
     * Held weakly, so the instance can be garbage collected when no caller keeps it, and
     * getInstance then builds a new one.
     */
    private static volatile WeakReference <NetworkManager> m_instance = new WeakReference <> (null);
    //region management

    public static NetworkManager getInstance () {

        NetworkManager t_instance = m_instance.get ();
        if (t_instance == null) {


           synchronized (NetworkManager.class) {


                // Checked again inside the lock, so two threads that both saw null do not each
                // create and publish an instance.
                t_instance = m_instance.get ();
                if (t_instance == null) {

                    t_instance = new NetworkManager ();
                    m_instance = new WeakReference <> (t_instance);
                }

            }

        }

        return t_instance;
    }

    //endregion management


    //region methods`


    public boolean isNetworkConnected(Context context) {



        NetworkInfo networkInfo = null;

        try {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = cm.getActiveNetworkInfo();
        }
        catch (Exception e)

        {

            e.printStackTrace();

        }
        // Returns false when the lookup threw, when there is no active network, or when the active
        // network is not connected.
        return (networkInfo!=null && networkInfo.isConnected());

    }




}
