/*
 * Builds a c from a caller-supplied b and four injected values. The constructor and the static a
 * only store the providers. b reads one value from each provider in field order and passes them,
 * after args, to the static c, which calls c's constructor. e holds one instance of this class and
 * calls b for every c it is asked for.
 */
package com.stripe.android.financialconnections.features.notice;

import com.stripe.android.financialconnections.domain.r0;
import com.stripe.android.financialconnections.repository.u;

import javax.inject.Provider;

/** Builds {@link c} from its injected dependencies and the given arguments. */
public final class d {
    private final Provider<r0> a;

    private final Provider<com.stripe.android.financialconnections.navigation.f> b;

    private final Provider<u> c;

    private final Provider<com.stripe.android.financialconnections.ui.e> d;

    public d(
            Provider<r0> navigationRepository,
            Provider<com.stripe.android.financialconnections.navigation.f> navigationManager, Provider<u> noticeRepository,
            Provider<com.stripe.android.financialconnections.ui.e> uiState) {
        this.a = navigationRepository;
        this.b = navigationManager;
        this.c = noticeRepository;
        this.d = uiState;
    }

    public static d a(
            Provider<r0> navigationRepository,
            Provider<com.stripe.android.financialconnections.navigation.f> navigationManager, Provider<u> noticeRepository,
            Provider<com.stripe.android.financialconnections.ui.e> uiState) {
        return new d(navigationRepository, navigationManager, noticeRepository, uiState);
    }

    public static c c(b args,
            r0 navigationRepository,
            com.stripe.android.financialconnections.navigation.f navigationManager, u noticeRepository,
            com.stripe.android.financialconnections.ui.e uiState) {
        return new c(args, navigationRepository, navigationManager, noticeRepository, uiState);
    }

    public c b(b args) {
        // All four providers are queried on each call with nothing kept between calls, and each
        // position takes a distinct type, so the order here must match the static c.
        return c(args, a.get(), b.get(), c.get(), d.get());
    }
}
