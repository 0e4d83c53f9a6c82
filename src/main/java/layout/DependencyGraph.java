package layout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

/**
 * Directed graph keyed by node. A node's value is its edge list, or null until its first edge is
 * added.
 */
public final class DependencyGraph {

	/**
	 * Edge lists emptied by clear() are recycled through this pool.
	 */
	private final Pools.SimplePool pool = new Pools.SimplePool(10);
	private final SimpleArrayMap graph = new SimpleArrayMap();

	/**
	 * getSortedNodes returns this same list. The next call clears it, so callers must copy it if
	 * they keep it.
	 */
	private final ArrayList sorted = new ArrayList();
	private final HashSet visiting = new HashSet();

	/**
	 * Adds a node to the graph if it is not already present.
	 */
	public void addNode(Object node) {
		// Adding a node twice is ignored, and any edges it already has are kept.
		if (graph.indexOfKey(node) < 0) {
			graph.put(node, null);
		}
	}

	/**
	 * Both {@code node} and {@code edge} must be present in the graph.
	 */
	public void addEdge(Object node, Object edge) {

		if (graph.indexOfKey(node) < 0 || graph.indexOfKey(edge) < 0) {
			throw new IllegalArgumentException("All nodes must be present in the graph before being" +
					" added as an edge");
		}

		ArrayList edges = (ArrayList) graph.getOrDefault(node, null);
		if (edges == null) {
			// acquire can yield null when the pool has nothing to give, so a new list is made.
			edges = (ArrayList) pool.acquire();
			if (edges == null) {
				edges = new ArrayList();
			}
			graph.put(node, edges);
		}
		// Duplicates are not filtered, so the same edge can be stored twice.
		edges.add(edge);
	}

	/**
	 * Removes all the nodes and edges in the graph, returning the edge lists to the pool.
	 */
	public void clear() {
		final int size = graph.size();
		for (int i = 0; i < size; i++) {
			// Nodes without edges hold null and have nothing to return to the pool.
			final ArrayList edgeList = (ArrayList) graph.valueAt(i);
			if (edgeList != null) {
				edgeList.clear();
				pool.release(edgeList);
			}
		}
		graph.clear();
	}

	public boolean contains(Object node) {
		return graph.indexOfKey(node) >= 0;
	}

	/**
	 * Returns null both for absent nodes and for nodes without edges.
	 */
	public List getOutgoingEdges(Object node) {
		return (List) graph.getOrDefault(node, null);
	}

	/**
	 * Scans every edge list, so cost grows with the total number of edges. Returns null, not an
	 * empty list, when no node points at node.
	 */
	public List getIncomingEdges(Object node) {
		ArrayList result = null;
		final int size = graph.size();
		for (int i = 0; i < size; i++) {
			final ArrayList edges = (ArrayList) graph.valueAt(i);
			if (edges != null && edges.contains(node)) {
				if (result == null) {
					result = new ArrayList();
				}
				result.add(graph.keyAt(i));
			}
		}
		return result;
	}

	public boolean hasIncomingEdge(Object node) {
		final int size = graph.size();
		for (int i = 0; i < size; i++) {
			final ArrayList edges = (ArrayList) graph.valueAt(i);
			if (edges != null && edges.contains(node)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the nodes ordered so that each node comes after the nodes its edges point to.
	 * Throws if the graph contains a cycle.
	 */
	public ArrayList getSortedNodes() {
		this.sorted.clear();
		this.visiting.clear();
		for (int i = 0, size = this.graph.size(); i < size; ++i) {
			visit(this.graph.keyAt(i), this.sorted, this.visiting);
		}

		return this.sorted;
	}

	/**
	 * Depth-first visit used by {@link #getSortedNodes()}; the shared list and set are reused
	 * between calls. Throws an exception for cyclic dependencies in the graph.
	 */
	private void visit(Object node, ArrayList sorted, HashSet visiting) {
		// A linear scan of the sorted list.
		if (sorted.contains(node)) {
			// If we've already seen this node, return
			return;
		}

		if (visiting.contains(node)) {
			// The node is still being visited, so there is a cyclic dependency
			throw new RuntimeException("This graph contains cyclic dependencies");
		}

		visiting.add(node);

		final ArrayList edgeList = (ArrayList) this.graph.getOrDefault(node, null);
		if (edgeList != null) {
			for (int i = 0, size = edgeList.size(); i < size; ++i) {
				this.visit(edgeList.get(i), sorted, visiting);
			}
		}

		// Add ourselves to the list and mark us as visited
		visiting.remove(node);
		// Added after its edge targets, so edge targets come first. For example, edge A→B yields
		// [B, A].
		sorted.add(node);
	}
}
