package com.velvovex.boards.ui;

/**
 * The Write, Ask and Speak tabs of WritePostScreen as public static classes, the form the support
 * library's FragmentManager requires of every fragment it adds. Each stays bound to its screen,
 * like the inner fragment it extends, so it has no constructor without one: the screen keeps its
 * saved tabs from the FragmentManager, which could not make them again, and its pager makes new ones.
 */
public final class WritePostTabs {

    private WritePostTabs() {
    }

    public static class Write extends WritePostScreen.SharePostFragment {
        public Write(WritePostScreen screen) {
            screen.super();
        }
    }

    public static class Ask extends WritePostScreen.AskAQuesFragment {
        public Ask(WritePostScreen screen) {
            screen.super();
        }
    }

    public static class Speak extends WritePostScreen.AudioRecordFragment {
        public Speak(WritePostScreen screen) {
            screen.super();
        }
    }
}
