// Stand-in portal server operations, written for this project: consultations, complaints and common questions (FAQs).
package portal;

final class AskOps {
}
