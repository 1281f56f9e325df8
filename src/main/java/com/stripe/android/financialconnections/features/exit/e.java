/*
 * Builds a d from one caller-supplied c plus six values pulled from injected providers. The
 * constructor and the static a store the six providers. b reads one value from each provider and
 * passes them to the static c, which calls d's constructor with args first. f holds one instance
 * of this class and calls b each time it is asked for a d.
 */
package com.stripe.android.financialconnections.features.exit;

import com.stripe.android.financialconnections.domain.d0;
import com.stripe.android.financialconnections.domain.r0;

import javax.inject.Provider;

/** Builds {@link d} from its injected dependencies and the given arguments. */
public final class e {
    /**
     * a and c share the type Provider<r0>, so the compiler cannot catch a swap between them: a's
     * value goes to the second slot of d's constructor and c's to the fourth.
     */
    private final Provider<r0> a;

    private final Provider<d0> b;

    private final Provider<r0> c;

    private final Provider<com.stripe.android.financialconnections.analytics.f> d;

    private final Provider<com.stripe.android.financialconnections.navigation.f> e;

    private final Provider<com.stripe.android.core.d> f;

    public e(
            Provider<r0> exitRepository,
            Provider<d0> exitInteractor,
            Provider<r0> exitNavigator,
            Provider<com.stripe.android.financialconnections.analytics.f> analyticsTracker,
            Provider<com.stripe.android.financialconnections.navigation.f> navigationManager,
            Provider<com.stripe.android.core.d> coreDependency) {
        this.a = exitRepository;
        this.b = exitInteractor;
        this.c = exitNavigator;
        this.d = analyticsTracker;
        this.e = navigationManager;
        this.f = coreDependency;
    }

    public static e a(Provider<r0> exitRepository,
            Provider<d0> exitInteractor, Provider<r0> exitNavigator,
            Provider<com.stripe.android.financialconnections.analytics.f> analyticsTracker,
            Provider<com.stripe.android.financialconnections.navigation.f> navigationManager,
            Provider<com.stripe.android.core.d> coreDependency) {
        return new e(exitRepository, exitInteractor, exitNavigator,
                analyticsTracker, navigationManager, coreDependency);
    }

    public static d c(c args,
            r0 exitRepository, d0 exitInteractor, r0 exitNavigator,
            com.stripe.android.financialconnections.analytics.f analyticsTracker,
            com.stripe.android.financialconnections.navigation.f navigationManager,
            com.stripe.android.core.d coreDependency) {
        return new d(args, exitRepository, exitInteractor, exitNavigator, analyticsTracker,
                navigationManager, coreDependency);
    }

    public d b(c args) {
        // Every provider is asked again on each call, in field order a to f, so this class caches
        // no dependency values between builds.
        return c(args, a.get(), b.get(), c.get(), d.get(), e.get(), f.get());
    }
}
