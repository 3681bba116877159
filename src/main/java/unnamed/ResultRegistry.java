/*
 * Keeps request codes, launchers and results for keyed activity-result registrations. register
 * reserves a request code for a key, stores the contract and listener, and at once delivers any
 * pending or saved result. dispatchResult maps an incoming request code back to its key. It then
 * either hands the parsed result to the live listener or stores the raw ActivityResult for a later
 * register. unregister removes everything kept for a key and detaches its lifecycle observers.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public abstract class ResultRegistry {
    /**
     * Maps each reserved Integer request code to its String key; codeByKey holds the reverse
     * mapping, and reserveRequestCode updates both together.
     */
    public final LinkedHashMap requestCodes = new LinkedHashMap();

    public final LinkedHashMap codeByKey = new LinkedHashMap();

    public final LinkedHashMap pendingCallbacks = new LinkedHashMap();

    /**
     * Keys awaiting a result: dispatchResult delivers live only for these, and unregister keeps
     * their request code.
     */
    public final ArrayList launchedKeys = new ArrayList();

    /**
     * Key to a pair of contract and listener; transient marks it as excluded from Java
     * serialization.
     */
    public final transient LinkedHashMap launchers = new LinkedHashMap();

    /**
     * Parsed results with no listener yet; register delivers each one and removes it.
     */
    public final LinkedHashMap pendingResults = new LinkedHashMap();

    /**
     * Raw ActivityResult per key, parsed and delivered on the next register for that key.
     */
    public final Bundle savedResults = new Bundle();

    /**
     * Returns false only for an unknown request code; a known code is always consumed, either
     * delivered or stored.
     */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent intent) {
        String str = (String) this.requestCodes.get(requestCode);
        if (str == null) {
            return false;
        }
        ComponentPair componentPair = (ComponentPair) this.launchers.get(str);
        // Delivers live only when a listener is registered and the key is in launchedKeys;
        // otherwise the result is stored.
        if ((componentPair != null ? componentPair.left : null) != null) {
            ArrayList arrayList = this.launchedKeys;
            if (arrayList.contains(str)) {
                componentPair.left.onActivityResult(componentPair.right.parseResult(resultCode, intent));
                // Removing the key ends the launch, so a second result for the same code is stored
                // instead of delivered.
                arrayList.remove(str);
                return true;
            }
        }
        // Drops any older parsed result, so the next register delivers only this raw result.
        this.pendingResults.remove(str);
        this.savedResults.putParcelable(str, new ActivityResult(resultCode, intent));
        return true;
    }

    public abstract void launch(int requestCode, IntentContract intentContract, Object input, LaunchOptions options);

    /**
     * Registering a key again keeps its request code but replaces the stored contract and
     * listener.
     */
    public final RegisteredLauncher register(String str, IntentContract intentContract, ResultListener listener) {
        reserveRequestCode(str);
        this.launchers.put(str, new ComponentPair(intentContract, listener));
        LinkedHashMap linkedHashMap = this.pendingResults;
        // Pending results are delivered before saved ones, and each is removed before the listener
        // runs, so a reentrant call cannot receive it twice.
        if (linkedHashMap.containsKey(str)) {
            Object obj = linkedHashMap.get(str);
            linkedHashMap.remove(str);
            listener.onActivityResult(obj);
        }
        Bundle bundle = this.savedResults;
        ActivityResult activityResult = (ActivityResult) BundleHelper.getParcelable(bundle, str, ActivityResult.class);
        if (activityResult != null) {
            bundle.remove(str);
            // The saved raw result is parsed with the contract passed to this register call.
            listener.onActivityResult(intentContract.parseResult(activityResult.c, activityResult.d));
        }
        return new RegisteredLauncher(this, str, intentContract, (byte) 1);
    }

    /**
     * Assigns the first generated request code that is not in use yet to the key.
     */
    public final void reserveRequestCode(String str) {
        LinkedHashMap linkedHashMap = this.codeByKey;
        Integer num = (Integer) linkedHashMap.get(str);
        if (num != null) {
            return;
        }
        // Request codes come from a generated sequence; the loop claims the first value not
        // already in requestCodes.
        CodeGenerator generator = new CodeGenerator((byte) 0);
        GeneratedSequence sequence = new GeneratedSequence(generator, new SequenceStep(generator, (byte) 14));
        IterableSequence codes = new IterableSequence(sequence);
        Iterator it = codes.iterator();
        while (it.hasNext()) {
            int intValue = ((Number) it.next()).intValue();
            if (!this.requestCodes.containsKey(Integer.valueOf(intValue))) {
                Integer valueOf = Integer.valueOf(intValue);
                this.requestCodes.put(valueOf, str);
                linkedHashMap.put(str, valueOf);
                return;
            }
        }
        // Reached only if the sequence ends without yielding a free code.
        Errors.throwNoSuchElement("Sequence contains no element matching the predicate.");
    }

    public final void unregister(String str) {
        // A key still in launchedKeys keeps its request code, so a late result can still be
        // matched in dispatchResult.
        if (!this.launchedKeys.contains(str)) {
            Integer code = (Integer) this.codeByKey.remove(str);
            if (code != null) {
                this.requestCodes.remove(code);
            }
        }
        this.launchers.remove(str);
        LinkedHashMap linkedHashMap = this.pendingResults;
        if (linkedHashMap.containsKey(str)) {
            linkedHashMap.remove(str);
        }
        Bundle bundle = this.savedResults;
        if (bundle.containsKey(str)) {
            bundle.remove(str);
        }
        LinkedHashMap callbacks = this.pendingCallbacks;
        // Each observer registered for the key is removed from its lifecycle before the binding is
        // dropped.
        LifecycleBinding binding = (LifecycleBinding) callbacks.get(str);
        if (binding != null) {
            ArrayList arrayList = binding.observers;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                binding.lifecycle.removeObserver((StateObserver) it.next());
            }
            arrayList.clear();
            callbacks.remove(str);
        }
    }
}
