/* Stand-in for the mobile ads SDK (no registry serves it): initialisation completes, no ad ever loads. */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
