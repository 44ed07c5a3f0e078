/*
 * Handles completion of a task whose result is a Uri. If the task failed, or no activity resolves
 * an intent with the action held in DA.na, it passes the activity and application id to zzacl.zzb.
 * Otherwise it opens the Uri in one of two ways: with a Custom Tabs intent when some service
 * handles the Custom Tabs action, or with a plain intent tagged with the application id when none
 * does. The activity and id are captured at construction and read on each completion.
 */
package com.google.firebase.auth.internal;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.internal.firebase_auth_api.zzacl;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import compat.ColorCompat;

import java.util.List;

import util001.framework.init.DA;

public final class zzbd implements OnCompleteListener {
    private GenericIdpActivity zza;
    private String zzb;

    public zzbd(GenericIdpActivity activity, String applicationId) {
        this.zza = activity;
        this.zzb = applicationId;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        GenericIdpActivity activity = this.zza;
        String applicationId = this.zzb;
        // Failure and the no-resolver case below share the same zzacl.zzb exit, so no intent is
        // ever started for a failed task.
        if (!task.isSuccessful()) {
            zzacl.zzb(activity, applicationId);
            return;
        }
        String na;
        Intent intent = new Intent(na = DA.na);
        // Flags of 0 apply no match filtering; a null result means no installed activity handles
        // this action.
        ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null) {
            // Nothing can handle the action, hand over to the fallback flow
            zzacl.zzb(activity, applicationId);
            return;
        }
        // A non-empty result means at least one installed app offers a Custom Tabs service; a null
        // or empty result selects the plain-intent path.
        List<ResolveInfo> services = activity.getPackageManager()
                .queryIntentServices(new Intent("android.support.customtabs.action.CustomTabsService"), 0);
        if (services == null || services.isEmpty()) {
            // No Custom Tabs service available: open the URI with a plain intent
            Intent browserIntent = new Intent(na, (Uri) task.getResult());
            // The application id extra lets a browser reuse a single window for all intents
            // carrying the same id.
            browserIntent.putExtra("com.android.browser.application_id", applicationId);
            browserIntent.addFlags(1073741824);
            browserIntent.addFlags(268435456);
            activity.startActivity(browserIntent);
            return;
        }
        Intent customTabsIntent = new Intent(na);
        // A freshly built intent has no extras, so this branch always runs and stores the session
        // key with a null binder; Custom Tabs intents are expected to carry that key even without
        // a session.
        if (!customTabsIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle bundle = new Bundle();
            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            customTabsIntent.putExtras(bundle);
        }
        customTabsIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        customTabsIntent.putExtras(new Bundle());
        customTabsIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        // getResult() is cast to Uri, so the task must have produced a Uri or this throws
        // ClassCastException.
        customTabsIntent.setData((Uri) task.getResult());
        ColorCompat.startActivity(activity, customTabsIntent, null);
    }
}
