/*
 * Builds a b from a caller-supplied e and sixteen values pulled from injected providers. The
 * constructor and the static a only store the providers. b reads every provider and calls the
 * static c, which forwards all seventeen values to b's constructor. d holds one instance of this
 * class and calls b for each requested b. Unlike the other builders here, args goes near the end
 * of the list, not first.
 */
package com.stripe.android.financialconnections.features.partnerauth;

import com.stripe.android.financialconnections.analytics.f;
import com.stripe.android.financialconnections.domain.b1;
import com.stripe.android.financialconnections.domain.d0;
import com.stripe.android.financialconnections.domain.d1;
import com.stripe.android.financialconnections.domain.f0;
import com.stripe.android.financialconnections.domain.g;
import com.stripe.android.financialconnections.domain.n1;
import com.stripe.android.financialconnections.domain.r0;
import com.stripe.android.financialconnections.domain.z0;
import com.stripe.android.financialconnections.utils.n_2;

import javax.inject.Provider;

/** Builds {@link b} from its injected dependencies and the given arguments. */
public final class c {
    private final Provider<g> a;

    private final Provider<d1> b;

    private final Provider<com.stripe.android.financialconnections.domain.e> c;

    private final Provider<n1> d;

    private final Provider<f> e;

    /**
     * Of the sixteen providers, this is the only one typed with a plain JDK type; its value is
     * passed sixth, right after the analytics value.
     */
    private final Provider<String> f;

    private final Provider<n_2> g;

    private final Provider<b1> h;

    private final Provider<d0> i;

    private final Provider<com.stripe.android.financialconnections.browser.a_2> j;

    private final Provider<f0> k;

    private final Provider<com.stripe.android.financialconnections.navigation.f> l;

    private final Provider<z0> m;

    private final Provider<com.stripe.android.core.d> n;

    private final Provider<com.stripe.android.financialconnections.features.notice.f> o;

    private final Provider<r0> p;

    /**
     * Sixteen providers are stored in parameter order as fields a to p; b relies on that mapping
     * when it rebuilds the argument list for the static c.
     */
    public c(
            Provider<g> authSessionInteractor,
            Provider<d1> createSessionInteractor,
            Provider<com.stripe.android.financialconnections.domain.e> consentRepository,
            Provider<n1> pollAuthorizationInteractor,
            Provider<f> analyticsTracker,
            Provider<String> institutionId,
            Provider<n_2> utils,
            Provider<b1> linkAccountInteractor, Provider<d0> syncInteractor,
            Provider<com.stripe.android.financialconnections.browser.a_2> browserManager,
            Provider<f0> urlInteractor,
            Provider<com.stripe.android.financialconnections.navigation.f> navigationManager,
            Provider<z0> authorizationRepository,
            Provider<com.stripe.android.core.d> coreDependency,
            Provider<com.stripe.android.financialconnections.features.notice.f> noticeNavigator, Provider<r0> repository) {
        this.a = authSessionInteractor;
        this.b = createSessionInteractor;
        this.c = consentRepository;
        this.d = pollAuthorizationInteractor;
        this.e = analyticsTracker;
        this.f = institutionId;
        this.g = utils;
        this.h = linkAccountInteractor;
        this.i = syncInteractor;
        this.j = browserManager;
        this.k = urlInteractor;
        this.l = navigationManager;
        this.m = authorizationRepository;
        this.n = coreDependency;
        this.o = noticeNavigator;
        this.p = repository;
    }

    public static c a(
            Provider<g> authSessionInteractor,
            Provider<d1> createSessionInteractor,
            Provider<com.stripe.android.financialconnections.domain.e> consentRepository,
            Provider<n1> pollAuthorizationInteractor,
            Provider<f> analyticsTracker,
            Provider<String> institutionId,
            Provider<n_2> utils,
            Provider<b1> linkAccountInteractor, Provider<d0> syncInteractor,
            Provider<com.stripe.android.financialconnections.browser.a_2> browserManager,
            Provider<f0> urlInteractor,
            Provider<com.stripe.android.financialconnections.navigation.f> navigationManager,
            Provider<z0> authorizationRepository,
            Provider<com.stripe.android.core.d> coreDependency,
            Provider<com.stripe.android.financialconnections.features.notice.f> noticeNavigator, Provider<r0> repository) {
        return new c(authSessionInteractor, createSessionInteractor, consentRepository, pollAuthorizationInteractor, analyticsTracker, institutionId, utils, linkAccountInteractor, syncInteractor, browserManager, urlInteractor, navigationManager, authorizationRepository, coreDependency, noticeNavigator, repository);
    }

    /**
     * Args sits sixteenth of seventeen, between the notice.f value and the r0 value, matching b's
     * constructor. A direct caller of this method must keep that order, even though callers going
     * through b never see it.
     */
    public static b c(
            g authSessionInteractor,
            d1 createSessionInteractor,
            com.stripe.android.financialconnections.domain.e consentRepository,
            n1 pollAuthorizationInteractor,
            f analyticsTracker,
            String institutionId,
            n_2 utils,
            b1 linkAccountInteractor, d0 syncInteractor,
            com.stripe.android.financialconnections.browser.a_2 browserManager,
            f0 urlInteractor,
            com.stripe.android.financialconnections.navigation.f navigationManager,
            z0 authorizationRepository,
            com.stripe.android.core.d coreDependency,
            com.stripe.android.financialconnections.features.notice.f noticeNavigator,
            e args, r0 repository) {
        return new b(authSessionInteractor, createSessionInteractor, consentRepository, pollAuthorizationInteractor, analyticsTracker, institutionId, utils, linkAccountInteractor, syncInteractor, browserManager, urlInteractor, navigationManager, authorizationRepository, coreDependency, noticeNavigator, args, repository);
    }

    public b b(e args) {
        // Each call reads all sixteen providers afresh, a through o in order, then inserts args
        // before p's value. The seventeen parameter types all differ, so a misplaced value fails
        // to compile rather than being passed silently.
        return c(a.get(), b.get(), c.get(), d.get(), e.get(), f.get(), g.get(), h.get(), i.get(), j.get(), k.get(), l.get(), m.get(), n.get(), o.get(), args, p.get());
    }
}
