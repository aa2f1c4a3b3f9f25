package com.velvovex.staggeredgridviewlib;

public final class R {
	public static final class attr {
		public static final int sriv_border_width=0x7f01003c;
		public static final int sriv_left_top_corner_radius=0x7f010038;
		public static final int column_count=0x7f010042;
		public static final int column_count_portrait=0x7f010043;
		public static final int column_count_landscape=0x7f010044;
		public static final int sriv_border_color=0x7f01003d;
		public static final int grid_paddingRight=0x7f010047;
		public static final int grid_paddingBottom=0x7f010049;
		public static final int item_margin=0x7f010045;
		public static final int grid_paddingLeft=0x7f010046;
		public static final int sriv_left_bottom_corner_radius=0x7f01003a;
		public static final int sriv_right_bottom_corner_radius=0x7f01003b;
		public static final int sriv_oval=0x7f01003e;
		public static final int grid_paddingTop=0x7f010048;
		public static final int sriv_right_top_corner_radius=0x7f010039;
	}
	public static final class string {
		public static final int app_name=0x7f06003c;
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f0204aa;
	}
	public static final class style {
		public static final int AppTheme=0x7f080001;
		public static final int AppBaseTheme=0x7f080000;
	}
	public static final class styleable {
        public static final int SelectableRoundedImageView_android_scaleType=0;
        /**
          The radius of the left bottom corner. 
    
          @attr name sriv_left_bottom_corner_radius
        */
        public static final int SelectableRoundedImageView_sriv_left_bottom_corner_radius=3;
        /**
          The radius of the left top corner. 
    
          @attr name sriv_left_top_corner_radius
        */
        public static final int SelectableRoundedImageView_sriv_left_top_corner_radius=1;
        /**
          The radius of the right bottom corner. 
    
          @attr name sriv_right_bottom_corner_radius
        */
        public static final int SelectableRoundedImageView_sriv_right_bottom_corner_radius=4;
        /**
          The radius of the right top corner. 
    
          @attr name sriv_right_top_corner_radius
        */
        public static final int SelectableRoundedImageView_sriv_right_top_corner_radius=2;
        /**
          The color of the border. 
    
          @attr name sriv_border_color
        */
        public static final int SelectableRoundedImageView_sriv_border_color=6;
        /**
          The width of the border. 
    
          @attr name sriv_border_width
        */
        public static final int SelectableRoundedImageView_sriv_border_width=5;
        /** 
         An oval mode
         */
        public static final int SelectableRoundedImageView_sriv_oval=7;

        public static final int[] SelectableRoundedImageView = {
        	0x0101011d, 0x7f010038, 0x7f010039, 0x7f01003a,
        	0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e
        };
        /**
          The number of columns.
    
          @attr name column_count
        */
        public static final int StaggeredGridView_column_count=0;
        /**
          The number of columns in portrait mode.
    
          @attr name column_count_portrait
        */
        public static final int StaggeredGridView_column_count_portrait=1;
        /**
          The number of columns in landscape mode.
    
          @attr name column_count_landscape
        */
        public static final int StaggeredGridView_column_count_landscape=2;
        /**
          The margin used to define both vertical and horizontal margins.
    
          @attr name item_margin
        */
        public static final int StaggeredGridView_item_margin=3;
        /**
          The padding to the left of the grid container.
    
          @attr name grid_paddingLeft
        */
        public static final int StaggeredGridView_grid_paddingLeft=4;
        /**
          The padding to the right of the grid container.
    
          @attr name grid_paddingRight
        */
        public static final int StaggeredGridView_grid_paddingRight=5;
        /**
          The padding to the top of the grid container.
    
          @attr name grid_paddingTop
        */
        public static final int StaggeredGridView_grid_paddingTop=6;
        /**
          The padding to the bottom of the grid container.
    
          @attr name grid_paddingBottom
        */
        public static final int StaggeredGridView_grid_paddingBottom=7;
        public static final int[] StaggeredGridView = {
        	0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
        	0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049
        };
    }
}
