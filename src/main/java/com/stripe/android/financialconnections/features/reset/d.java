/*
 * Builds a c from a caller-supplied b and five injected values. The constructor and the static a
 * only store the providers. b reads each provider in field order a to e and passes the values,
 * after args, to the static c, which calls c's constructor. e keeps one instance and calls b per
 * requested c.
 */
package com.stripe.android.financialconnections.features.reset;

import com.stripe.android.financialconnections.analytics.f;
import com.stripe.android.financialconnections.domain.h0;
import com.stripe.android.financialconnections.domain.r0;

import javax.inject.Provider;

/** Builds {@link c} from its injected dependencies and the given arguments. */
public final class d {
    private final Provider<h0> a;

    /**
     * The value from this Provider<r0> goes to the third slot of c's constructor, after args and
     * the h0 value.
     */
    private final Provider<r0> b;

    private final Provider<f> c;

    private final Provider<com.stripe.android.financialconnections.navigation.f> d;

    private final Provider<com.stripe.android.core.d> e;

    public d(
            Provider<h0> interactor, Provider<r0> repository,
            Provider<f> analyticsTracker,
            Provider<com.stripe.android.financialconnections.navigation.f> navigationManager,
            Provider<com.stripe.android.core.d> coreDependency) {
        this.a = interactor;
        this.b = repository;
        this.c = analyticsTracker;
        this.d = navigationManager;
        this.e = coreDependency;
    }

    public static d a(Provider<h0> interactor,
            Provider<r0> repository, Provider<f> analyticsTracker,
            Provider<com.stripe.android.financialconnections.navigation.f> navigationManager,
            Provider<com.stripe.android.core.d> coreDependency) {
        return new d(interactor, repository, analyticsTracker, navigationManager, coreDependency);
    }

    public static c c(b args,
            h0 interactor, r0 repository, f analyticsTracker,
            com.stripe.android.financialconnections.navigation.f navigationManager,
            com.stripe.android.core.d coreDependency) {
        return new c(args, interactor, repository, analyticsTracker, navigationManager, coreDependency);
    }

    public c b(b args) {
        // All five providers are queried on every call, and no value is cached here. The five
        // types differ, so this order must match the static c or the code will not compile.
        return c(args, a.get(), b.get(), c.get(), d.get(), e.get());
    }
}
