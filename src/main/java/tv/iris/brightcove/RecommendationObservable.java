/*
 * Keeps a list of observers and passes every list given to setList to each of them, in the order
 * they were added. Observers are never removed, and the list itself is not stored.
 */
package tv.iris.brightcove;

import java.util.ArrayList;
import java.util.List;

/**
 * A very simple observable implementation.
 *
 * Update with a list.
 *
 */
final class RecommendationObservable {
    private final List<Observer> observers;

    public RecommendationObservable() {
        observers = new ArrayList<>();
    }

    private RecommendationObservable(List<Observer> observers) {
        // Copies the list, so observers added later to either the clone or the original are not
        // seen by the other; the observer objects themselves are shared.
        this.observers = new ArrayList<>(observers);
    }

    /**
     * Add an observer.
     */
    void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void setList(List<Recommendation> list) {
        notifyObservers(list);
    }

    private void notifyObservers(List<Recommendation> list) {
        for (Observer observer : observers) {
            observer.update(list);
        }
    }

    @Override
    public RecommendationObservable clone() {
        return new RecommendationObservable(observers);
    }

    interface Observer {
        /**
         * Called with the new list.
         */
        void update(List<Recommendation> list);
    }
}
