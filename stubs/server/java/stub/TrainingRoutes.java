// Stand-in API server, part: trainings, their exercises and answers, and announcements.
package stub;

class TrainingRoutes {
    static void register(ApiServer s) {
    }
}
