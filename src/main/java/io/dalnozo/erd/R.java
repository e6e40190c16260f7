package io.dalnozo.erd;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int erd_alpha = 2130903350;
        public static final int erd_background = 2130903351;
        public static final int erd_color = 2130903352;
        public static final int erd_corner_radius = 2130903353;
        public static final int erd_shape = 2130903354;

        private attr() {
        }
    }

    public static final class color {
        public static final int erd_alpha_default = 2131034208;
        public static final int erd_color_default = 2131034209;

        private color() {
        }
    }

    public static final class dimen {
        public static final int erd_corner_radius_default = 2131099798;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int easy_ripple = 2131165302;
        public static final int easy_ripple_background = 2131165303;
        public static final int erd_shape_oval = 2131165304;
        public static final int erd_shape_rectangle = 2131165305;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689499;

        private string() {
        }
    }

    public static final class style {
        public static final int erd_default = 2131755758;

        private style() {
        }
    }
}
