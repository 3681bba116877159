/*
 * A Binder interface whose methods return an ad response's ids, adapter responses, loaded adapter
 * response and extras bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzv;

import java.util.List;

public interface ResponseInfo extends IInterface{

    public String getMediationId();

    public String getResponseId();

    public String getRequestId();

    public List<zzv> getAdapterResponses();

    public zzv getLoadedAdapterResponseInfo();

    public Bundle getExtras();
}
