// Stand-in portal server operations, written for this project: materials and online declarations.
package portal;

final class DeclareOps {
}
