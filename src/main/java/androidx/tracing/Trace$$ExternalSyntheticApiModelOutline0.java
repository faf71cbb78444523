/*
 * Groups static one-line helpers that each perform one platform or library operation: building
 * notification, audio, playback, job-trigger and media-session objects, saving styleable attribute
 * data for two widget types, reading an activity's back-invocation dispatcher, and starting a
 * foreground service with a type. They keep no state and never call one another, so calls can come
 * in any order, and each result or effect comes straight from the wrapped call. Overloads sharing
 * the name m are told apart only by their parameter types.
 */
package androidx.tracing;

import android.app.Notification;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioFocusRequest;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.window.OnBackInvokedDispatcher;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.foreground.SystemForegroundService;

import com.applovin.adview.AppLovinFullscreenActivity;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static Notification.DecoratedMediaCustomViewStyle m() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    /**
     * Hands all six arguments to the view unchanged; nothing is read from the typed array here.
     */
    public static void m(RecyclerView recyclerView, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        recyclerView.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    public static void m(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    public static OnBackInvokedDispatcher m(AppLovinFullscreenActivity appLovinFullscreenActivity) {
        return appLovinFullscreenActivity.getOnBackInvokedDispatcher();
    }

    /**
     * Uses the three-argument form, so the service type travels with the id and notification in
     * one call.
     */
    public static void m(SystemForegroundService systemForegroundService, int id, Notification notification, int foregroundServiceType) {
        systemForegroundService.startForeground(id, notification, foregroundServiceType);
    }

    public static JobInfo.TriggerContentUri m(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    /**
     * Starts a fresh builder from a focus-gain value.
     */
    public static AudioFocusRequest.Builder m(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /**
     * Starts a builder preloaded with the settings of an existing request rather than from a gain
     * value.
     */
    public static AudioFocusRequest.Builder m(AudioFocusRequest audioFocusRequest) {
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }

    public static AudioTrack.Builder m_4() {
        return new AudioTrack.Builder();
    }

    public static PlaybackParams m_5() {
        return new PlaybackParams();
    }

    /**
     * The package name, pid and uid are passed as given, with no lookup or check.
     */
    public static MediaSessionManager.RemoteUserInfo m(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public static void m_6() {
    }

    public static void m$1() {
    }
}
