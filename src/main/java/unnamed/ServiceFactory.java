/*
 * Builds an object from two eu6 providers in zzb, following one of eighteen recipes chosen by the
 * type byte fixed at construction. Each call asks the providers again and keeps nothing in this
 * object, so repeated calls repeat all provider and constructor work. Most recipes pass the values
 * from first and second to a constructor. Case 2 asks only one provider, picked by a flag. Cases 4
 * to 7 return a set that is empty when the JSON from second is null.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class ServiceFactory implements fu6 {
    public final eu6 first;
    public final eu6 second;
    public final byte type;

    public ServiceFactory(final eu6 first, final eu6 second, byte type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object zzb() {
        final byte type = this.type;
        final eu6 second = this.second;
        final eu6 first = this.first;
        // type selects which object is built from the two providers
        switch (type) {
            case 0: {
                final ir4 settingsSource = (ir4) first.zzb();
                final i85 logSink = (i85) second.zzb();
                return new pr4(settingsSource, logSink);
            }
            case 1: {
                final ir4 settingsSource2 = (ir4) first.zzb();
                final ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) second.zzb();
                return new sr4(scheduledExecutorService);
            }
            case 2: {
                final q94 i3 = t94.I3;
                // Reads the flag t94.I3 through a24.e.c; when it is true, the z24 wraps the x24
                // from second, otherwise the one from first, and the other provider is not called.
                if ((Boolean) a24.e.c.a(i3)) {
                    return new z24((x24) second.zzb());
                }
                return new z24((x24) first.zzb());
            }
            case 3: {
                final v54 v54 = (v54) first.zzb();
                final tg4 tg4 = (tg4) second.zzb();
                final q94 o6 = t94.O6;
                final a24 e = a24.e;
                sn4 sn4;
                // Checks the flags in order: O6 gives tn4.c, otherwise N6 gives tn4.a, otherwise
                // tn4.f; for example O6 false and N6 true gives tn4.a.
                if ((Boolean) e.c.a(o6)) {
                    sn4 = tn4.c;
                }
                else if ((Boolean) e.c.a(t94.N6)) {
                    sn4 = tn4.a;
                }
                else {
                    sn4 = tn4.f;
                }
                d90.w(sn4);
                // Only the c field of the v54 is passed on, together with the tg4 and the chosen
                // sn4.
                final String c = v54.c;
                return new yu4(c, tg4, sn4);
            }
            case 4: {
                final cv4 cv4 = (cv4) first.zzb();
                final sn4 a = tn4.a;
                d90.w(a);
                final JSONObject jsonObject = (JSONObject) second.zzb();
                Set<p15> set;
                // A null JSON yields the shared empty set; otherwise a one-element set holds a p15
                // built from the cv4 and tn4.a. Both sets are unmodifiable.
                if (jsonObject == null) {
                    set = (Set<p15>)Collections.EMPTY_SET;
                }
                else {
                    set = (Set<p15>)Collections.singleton(new p15(cv4, a));
                }
                d90.w(set);
                return set;
            }
            case 5: {
                // Cases 5 to 7 repeat case 4, each with its own cv4 from first and its own JSON
                // from second.
                final cv4 cv5 = (cv4) first.zzb();
                final sn4 a2 = tn4.a;
                d90.w(a2);
                final JSONObject jsonObject2 = (JSONObject) second.zzb();
                Set<p15> set2;
                if (jsonObject2 == null) {
                    set2 = (Set<p15>)Collections.EMPTY_SET;
                }
                else {
                    set2 = (Set<p15>)Collections.singleton(new p15(cv5, a2));
                }
                d90.w(set2);
                return set2;
            }
            case 6: {
                final cv4 cv6 = (cv4) first.zzb();
                final sn4 a3 = tn4.a;
                d90.w(a3);
                final JSONObject jsonObject3 = (JSONObject) second.zzb();
                Set<p15> set3;
                if (jsonObject3 == null) {
                    set3 = (Set<p15>)Collections.EMPTY_SET;
                }
                else {
                    set3 = (Set<p15>)Collections.singleton(new p15(cv6, a3));
                }
                d90.w(set3);
                return set3;
            }
            case 7: {
                final cv4 cv7 = (cv4) first.zzb();
                final sn4 a4 = tn4.a;
                d90.w(a4);
                final JSONObject jsonObject4 = (JSONObject) second.zzb();
                Set<p15> set4;
                if (jsonObject4 == null) {
                    set4 = (Set<p15>)Collections.EMPTY_SET;
                }
                else {
                    set4 = (Set<p15>)Collections.singleton(new p15(cv7, a4));
                }
                d90.w(set4);
                return set4;
            }
            case 8: {
                final xz4 xz4 = (xz4) first.zzb();
                final m15 m15 = (m15) second.zzb();
                return new k25(xz4, m15);
            }
            case 9: {
                final String p = (String) first.zzb();
                final p85 p2 = (p85) second.zzb();
                return new q85(p, p2);
            }
            case 10: {
                final l95 l95 = (l95) first.zzb();
                final c75 c75 = (c75) second.zzb();
                return new u95(l95, c75);
            }
            case 11: {
                final mo5 mo5 = (mo5) first.zzb();
                final Context context = (Context) second.zzb();
                final n57 cookieHelper = yb7.B.f;
                // Gets the cookie manager through the static n57.b and wraps it in a b34, which is
                // then submitted through the mo5's sn4 b to get a future.
                final CookieManager cookieManager = n57.b();
                // Throws NullPointerException here if first produced null, before any task is
                // submitted.
                mo5.getClass();
                final b34 b34 = new b34(cookieManager, (byte) 5);
                final sn4 executor = mo5.a;
                final f96 defaultValue = mo5.d;
                final List emptyList = Collections.EMPTY_LIST;
                final oc1 cookieFuture = executor.b(b34);
                final ScheduledExecutorService scheduler = mo5.b;
                // Hands the cookie future to rg7.F with a duration of one second and the mo5's
                // scheduler; that result becomes the last argument of the first hy3.
                final oc1 timedFuture = rg7.F(cookieFuture, 1L, TimeUnit.SECONDS, scheduler);
                final ko5 cookieKey = ko5.WEBVIEW_COOKIE;
                // The first hy3 is built only so its fields h, g, c, d, e and f can be read back
                // below as owner, future, key, name, inputFuture and list.
                final hy3 hy3 = new hy3(mo5, cookieKey, null, defaultValue, emptyList, timedFuture);
                final pd3 pd3 = new pd3((byte) 15);
                final mo5 owner = (mo5) hy3.h;
                final sn4 ownerExecutor = owner.a;
                final oc1 future = (oc1) hy3.g;
                final Object key = hy3.c;
                final String name = (String) hy3.d;
                final oc1 inputFuture = (oc1) hy3.e;
                final List list = (List) hy3.f;
                // Passes the future with Exception.class, pd3 and the owner's sn4 to rg7.E. The
                // second hy3 carries the result in place of the future, and the value of its o is
                // returned.
                final q76 guarded = rg7.E(future, Exception.class, pd3, ownerExecutor);
                return new hy3(owner, key, name, inputFuture, list, guarded).o();
            }
            case 12: {
                final sn4 executor = tn4.a;
                d90.w(executor);
                // The same tn4.a value is both the bi5's input and the ai5's own sn4 argument.
                final bi5 bi5 = new bi5(executor, (byte)2);
                final h90 h90 = (h90) first.zzb();
                d90.w(executor);
                final i85 logSink2 = (i85) second.zzb();
                final long longValue = (long) ua4.f.d();
                return new ai5(bi5, longValue, h90, executor, logSink2);
            }
            case 13: {
                final h90 h91 = (h90) first.zzb();
                final i85 logSink3 = (i85) second.zzb();
                return new km5(h91, logSink3);
            }
            case 14: {
                final sq5 sq5 = (sq5) first.zzb();
                final kq5 kq5 = (kq5) second.zzb();
                return new pq5(sq5, kq5);
            }
            case 15: {
                final y70 y70 = (y70) first.zzb();
                final ExecutorService executorService = tn4.g;
                d90.w(executorService);
                // The vs4 wraps the tn4.g executor service, and a new e25 is built on each call.
                final vs4 vs4 = new vs4(executorService, (byte)12);
                final a75 a7 = (a75) second.zzb();
                final e25 e3 = new e25((byte)23);
                return new jv5(y70, vs4, a7, e3);
            }
            case 16: {
                final Executor executor = (Executor) first.zzb();
                final rv5 rv5 = (rv5) second.zzb();
                return new mw5(executor);
            }
            // Types from 17 upward and negative type bytes all build an r16 from an rv5 and an
            // ax5.
            default: {
                final rv5 rv6 = (rv5) first.zzb();
                final ax5 statusListener = (ax5) second.zzb();
                return new r16(rv6, statusListener);
            }
        }
    }
}
