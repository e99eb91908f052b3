// Stand-in for the auto image slider library (com.smarteist.autoimageslider), which the package
// registry does not serve. How SliderView's page indicator moves between dots. WORM: while a page
// is dragged the selected mark stretches towards the next dot and then pulls its tail after it.
// Without an animation set, the selected dot jumps from one dot to the next.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    WORM
}
