package unnamed;

import java.util.List;

/** Told when every ad placement of a paywall has loaded. */
public interface PlacementsListener {
    void placementsDidFullyLoad(List placements);
}
