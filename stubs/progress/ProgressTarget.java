// Stand-in for an image-progress target of an unknown library, which no registry serves; the tree
// only names it as the parameter type of common.NullChecks.updateProgress.
package progress;

public interface ProgressTarget {
}
