// Stand-in portal server operations, written for this project: power, negative and responsibility lists, and statistics.
package portal;

final class ListOps {
}
