package com.elrevik.vee;

/**
 * The STATUS, EARNED and USED tabs of VeeCredit as public static classes, the form the support
 * library's FragmentManager requires of every fragment it adds. Each stays bound to its screen,
 * like the inner fragment it extends, so it has no constructor without one: the screen keeps its
 * saved tabs from the FragmentManager, which could not make them again, and its pager makes new ones.
 */
public final class CreditTabs {

    private CreditTabs() {
    }

    public static class HowItWorks extends VeeCredit.HowItWorksFragment {
        public HowItWorks(VeeCredit screen) {
            screen.super();
        }
    }

    public static class Earned extends VeeCredit.CoinsEarnedFragment {
        public Earned(VeeCredit screen) {
            screen.super();
        }
    }

    public static class Used extends VeeCredit.CoinsUsedFragment {
        public Used(VeeCredit screen) {
            screen.super();
        }
    }
}
