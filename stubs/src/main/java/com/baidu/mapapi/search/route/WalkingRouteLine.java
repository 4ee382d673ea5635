// Stand-in for the Baidu search SDK's WalkingRouteLine (no registry serves the SDK): a walk as its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WalkingRouteLine {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<WalkingStep> steps = new ArrayList<WalkingStep>();

    WalkingRouteLine(LatLng starting, LatLng terminal) {
        this.starting = new RouteNode(starting);
        this.terminal = new RouteNode(terminal);
    }

    void addStep(WalkingStep step) {
        steps.add(step);
    }

    public List<WalkingStep> getAllStep() {
        return steps;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public static class WalkingStep {
        private final RouteNode entrance;
        private final RouteNode exit;
        private final int direction;
        private final String instructions;

        WalkingStep(LatLng entrance, LatLng exit, int direction, String instructions) {
            this.entrance = new RouteNode(entrance);
            this.exit = new RouteNode(exit);
            this.direction = direction;
            this.instructions = instructions;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public RouteNode getExit() {
            return exit;
        }

        /** Heading in degrees clockwise from north. */
        public int getDirection() {
            return direction;
        }

        public List<LatLng> getWayPoints() {
            return Arrays.asList(entrance.getLocation(), exit.getLocation());
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
