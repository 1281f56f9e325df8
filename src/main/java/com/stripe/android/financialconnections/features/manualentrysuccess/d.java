/*
 * Builds a c from a caller-supplied b and four provider values. b reads each provider in field
 * order and hands the results, after args, to the static c, which calls c's constructor. The
 * static a only wraps the constructor, and e calls b once per requested c.
 */
package com.stripe.android.financialconnections.features.manualentrysuccess;

import com.stripe.android.financialconnections.analytics.f;
import com.stripe.android.financialconnections.domain.d0;
import com.stripe.android.financialconnections.domain.r0;
import com.stripe.android.financialconnections.repository.z;

import javax.inject.Provider;

/** Builds {@link c} from its injected dependencies and the given arguments. */
public final class d {
    private final Provider<d0> a;

    private final Provider<z> b;

    private final Provider<f> c;

    private final Provider<r0> d;

    public d(
            Provider<d0> dataSource, Provider<z> repository,
            Provider<f> analyticsTracker,
            Provider<r0> navigationManager) {
        this.a = dataSource;
        this.b = repository;
        this.c = analyticsTracker;
        this.d = navigationManager;
    }

    public static d a(Provider<d0> dataSource,
            Provider<z> repository, Provider<f> analyticsTracker,
            Provider<r0> navigationManager) {
        return new d(dataSource, repository, analyticsTracker,
                navigationManager);
    }

    public static c c(b args,
            d0 dataSource, z repository, f analyticsTracker,
            r0 navigationManager) {
        return new c(args, dataSource, repository, analyticsTracker, navigationManager);
    }

    public c b(b args) {
        // Each call asks all four providers again, and their types all differ, so reordering these
        // arguments fails to compile rather than mixing up dependencies.
        return c(args, a.get(), b.get(), c.get(), d.get());
    }
}
